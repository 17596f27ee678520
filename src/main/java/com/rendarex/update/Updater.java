/*
 * Keeps a set of data files and a native-library archive in app-private storage in step with a
 * version manifest served over HTTP. A local version.xml, first copied out of the APK assets, and
 * a remote manifest named by a string resource are each parsed into a VersionData of FileData
 * entries, and both are cached in _local and _web after the first successful parse. compareVersion
 * turns the two into a download list. checkUpdate only reports whether that list has anything in
 * it. update downloads each listed file with retries and an MD5 check, unzips the library archive
 * if it was fetched, and only then overwrites version.xml with the remote manifest. Until
 * exportResource or a completed update writes version.xml, parseLocalVersion returns null and both
 * checks report ERROR_PARSE_LOCAL_DATA.
 */
package com.rendarex.update;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.rendarex.cakeshop.CakeShopActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Updater {	
	private Context mContext;
	public final static String TAG = "Updater";
	public final static String SO_NAME ="libclient.so";
	public final static String SO_NAME_ZIP ="libclient.zip";	
	private int mAppVersion;
	/**
	 * Caches filled by getVersionData; null means not yet parsed or a failed parse, so a failure
	 * is retried on the next call.
	 */
	public VersionData _local = null;
	public VersionData _web = null;
	// Error codes
	public final static int NO_ERROR = 0;
	/**
	 * These codes serve both as checkUpdate return values and as Message.what values that update
	 * sends to its Handler; every progress message uses DOWNLOAD_PROGRESS.
	 */
	public final static int UPDATE_AVAILABLE = 1;
	public final static int DOWNLOAD_PROGRESS = 2;
	public final static int ERROR_NETWORK = 3;
	public final static int ERROR_NO_COMPATIBLE = 4;
	public final static int ERROR_PARSE_LOCAL_DATA = 5;
	public final static int ERROR_PARSE_REMOTE_DATA = 6;
	public final static int ERROR_DOWNLOAD_FILE = 7;
	
	/**
	 * Unzip progress shares the same what value as download progress; the two phases differ only
	 * in the DOWNLOAD_FILE bundle value, which is "so" during extraction.
	 */
	public static int UNZIPING = DOWNLOAD_PROGRESS;
	/**
	 * Bundle keys of progress messages: the entry tag, the running byte count, and the expected
	 * total when it is known.
	 */
	public final static String DOWNLOAD_FILE = "DOWNLOAD_FILE";
	public final static String DOWNLOAD_SIZE = "DOWN_LOAD_SIZE";
	public final static String DOWNLOAD_TOTAL_SIZE = "DOWNLOAD_TOTAL_SIZE";
	public final static String DOWNLOAD_TYPE = "DOWNLOAD_DATA";
	private String mRoot;
	/**
	 * Looks up the string resource "app_version" by name and parses it as an int; a missing
	 * resource or non-numeric text throws here. The value later picks which remote-manifest
	 * resource parseRemoteVersion reads.
	 */
	public Updater(Context context) {
		mContext = context; 
		
		Resources resources = mContext.getResources();
		String packageName = mContext.getPackageName();
		int id = resources.getIdentifier("app_version", "string", packageName);		
		mAppVersion = Integer.parseInt(mContext.getString(id));
	}

	/**
	 * Returns the files directory with a trailing slash, so manifest-relative dirs such as "data/"
	 * can be appended directly; computed once and cached in mRoot.
	 */
	public String getRoot(){
		if(mRoot != null){
			return mRoot;
		}		
		
		mRoot = mContext.getFilesDir().getAbsolutePath();
		if(mRoot.charAt(mRoot.length() - 1) != '/')
			mRoot += '/';
		return mRoot;		
	}
	
	public int getAppVersion(){
		return mAppVersion;
	}
	
	/**
	 * Removes the local manifest and every file it lists, resolved as root + dir + filename. The
	 * library archive is skipped because updateFile stores it under getSoPath, not under root.
	 */
	public void cleanup(VersionData localVersion){
		String root = getRoot();
		deleteRawData(root, "version.xml");
		String path;
		for(String key : localVersion.files.keySet()){
			FileData fileData = localVersion.files.get(key);
			if(!fileData.filename.equals(SO_NAME_ZIP)){
				path = root + fileData.dir;
				deleteRawData(path, fileData.filename);
			}
		}
	}
	
	/**
	 * Lazy cache: a parse runs only while the matching field is null, so a caller that wants a
	 * fresh read must clear the field first, as exportResource does for _local. The remote branch
	 * performs network I/O on the calling thread.
	 */
	public VersionData getVersionData(boolean isLocal){
		VersionData result = null;
		if(isLocal){
			if(_local == null){
				_local = parseLocalVersion();
			}
			result = _local;
		}else{
			if(_web == null){
				_web = parseRemoteVersion();
			}
			result = _web;
		}
		return result;
		
	}
	
	//copy asset resources into the files directory
	public void exportResource(){
		// version.xml is copied from assets only if it is absent, so an existing manifest written
		// by update is kept; if either manifest cannot be parsed nothing more is copied.
		String root = getRoot();
		Log.e(TAG,"exportResource-----root:"+root);
		saveRawData(root, "", "version.xml");
		VersionData localVersion = getVersionData(true);
		VersionData webVersion = getVersionData(false);
		if(localVersion == null || webVersion == null){
			return;
		}else{
			// Differing top-level versions mean the installed files belong to another release:
			// they are deleted, the asset manifest is copied again, and the cache is cleared so
			// the reparse reads the new file.
			if(localVersion.version != webVersion.version){
				cleanup(localVersion);
				saveRawData(root, "", "version.xml");
				_local = null;
				localVersion = getVersionData(true);	
			}
			
			// Asset paths are dir + filename, mirrored under root; saveRawData leaves files that
			// already exist untouched.
			for(String key : localVersion.files.keySet()){
				FileData fileData = localVersion.files.get(key);
				if(!fileData.filename.equals(SO_NAME_ZIP)){
					saveRawData(root, fileData.dir, fileData.filename);
				}
				
			}	
		}
	}
	

	
	/**
	 * Copies the asset fileDir+fileName to root+fileDir/fileName in 1024-byte chunks, creating the
	 * directory first. An existing target is never overwritten. I/O errors are only logged, never
	 * reported to the caller.
	 */
	private void saveRawData(String root, String fileDir, String fileName){
		
		File dir = new File(root+fileDir);		
		if(!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(root+fileDir, fileName);
		if(!file.exists()){
			Log.e(TAG,"saveRawData-----filename:"+fileName+"-----dir:"+fileDir);
			try {
				AssetManager am = mContext.getAssets();
				try(InputStream is  = am.open(fileDir+fileName)){
					OutputStream os = new FileOutputStream(file);
					try{
						byte[] buffer = new byte[1024];
						int readLen;
						while( (readLen = is.read(buffer)) != -1) {
							os.write(buffer, 0, readLen);
						}
						os.flush();
					}catch(IOException e){
						Log.e(TAG,"IOException222:-------------------saveRawData");
					}
					os.close();
				}
			} catch (IOException e) {
				Log.e(TAG,"IOException111:-------------------saveRawData");
				e.printStackTrace();
			}
			
		}
	}
	

	/**
	 * Deletes the file if present; a failed delete is ignored.
	 */
	private  void deleteRawData(String root, String fileName){
		File file = new File(root,fileName);
		if(file.exists()){			
			if(file.delete() == false){
				return;
			}
		}
	}
	

	/**
	 * Runs the same checks as update without downloading anything. A null comparison result,
	 * meaning the manifest versions differ, also yields UPDATE_AVAILABLE with a total of 0.
	 */
	public int checkUpdate() {
		if(!hasInternet())
			return ERROR_NETWORK;
		
		VersionData localVersion = getVersionData(true);
		if(localVersion == null)
			return ERROR_PARSE_LOCAL_DATA;
		
		VersionData webVersion = getVersionData(false);
		if(webVersion == null)
			return ERROR_PARSE_REMOTE_DATA;
		
		ArrayList<FileData> files = compareVersion(webVersion, localVersion);
		if(files == null || files.isEmpty() == false){
			// Sums the listed sizes; for example, entries of 100, 200 and 50 bytes store 350 in
			// CakeShopActivity.totalSize.
			long totalSize = 0;
			if(files != null){
				for(FileData item : files){
					totalSize += item.size;
				}
			}
			CakeShopActivity.totalSize = totalSize;
			return UPDATE_AVAILABLE;
		}else{
			return NO_ERROR;
		}
	}
	
	/**
	 * Requires an active network that reports both isConnected and state CONNECTED; any exception
	 * thrown while querying, such as a SecurityException, counts as no connection.
	 */
	public boolean hasInternet() {
		try {
			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null)
				return false;
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null || info.isConnected() == false)
				return false;
			if (info.getState() != NetworkInfo.State.CONNECTED)
				return false;
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
    /**
     * Returns 1 when the remote manifest's so_version differs from its so_first value. Both
     * default to 0 when their tags are absent, and the result is also 0 when the remote manifest
     * cannot be fetched.
     */
    public int getIsSoDownload(){
    	VersionData webVersion = getVersionData(false);
    	if(webVersion != null){
    		if(webVersion.defaultSoVersion != webVersion.soVersion){
    			return 1;
    		}
    	}  	
    	return 0;
    }
	
	/**
	 * Context.getDir creates the private "libs" directory if needed; the library archive and its
	 * extracted contents live here.
	 */
	public String getSoPath(){
		File dir = mContext.getDir("libs", Context.MODE_PRIVATE);
		return dir.getPath();
	}
	
	/**
	 * Existence is only logged; the path is returned whether or not the library has been
	 * extracted.
	 */
	public String getSoFullPath(){
		String soPath = getSoPath();
		File fileCheck = new File(soPath+"/", SO_NAME);
		String szName = soPath+"/"+SO_NAME;
		if(!fileCheck.exists()){
			Log.e(TAG,"getSoFullPath-----Noexists-"+szName);
		}else{
			Log.e(TAG,"getSoFullPath-ISHave--"+szName);
			Log.e(TAG,"file.length--"+fileCheck.length());			
		}
		return szName;
	}
	
	public String getSoFullZipPath(){	
		return getSoPath()+"/"+SO_NAME_ZIP;
	}
	
	/**
	 * Returns null when the top-level versions differ, which update treats as incompatible;
	 * otherwise it returns the remote entries that need downloading. The archive is chosen only by
	 * an so_version mismatch, and the disk is not checked. Any other entry is listed if its file
	 * is missing, its on-disk length differs from the remote size, no local entry has the same
	 * key, or the local manifest's size or md5 differs. The local md5 comes from the manifest, not
	 * from hashing the file.
	 */
	public ArrayList<FileData> compareVersion(VersionData webVersion, VersionData localVersion){
		if(webVersion.version != localVersion.version){
			return null;
		}
		
		ArrayList<FileData> result = null;
		String root = getRoot();
		String filePath = "";
		Log.e(TAG,"compareVersion-----root--------"+root);
		result = new ArrayList<FileData>();
		for(String key : webVersion.files.keySet()){
			FileData webFile = webVersion.files.get(key);
			
			filePath = root + webFile.dir;
			if(webFile.filename.equals(SO_NAME_ZIP)){
				Log.e(TAG,"web.soVersion"+webVersion.soVersion+"----------local.soVersion:"+localVersion.soVersion);
				if(webVersion.soVersion != localVersion.soVersion){
					result.add(webFile);
				}
			}else{
				long file_length = 0;
				File file = new File(filePath, webFile.filename);
				if(!file.exists()){
					result.add(webFile);
				}else{
					file_length = file.length();
					if(file_length != webFile.size){
						result.add(webFile);
						Log.e(TAG,"compareVersion-----file.length:"+file_length+"---length2:"+webFile.size);
					}else{
						// Keys are dir + "_" + filename, so a local entry matches only with the
						// same filepath and filename.
						FileData localFile = localVersion.files.get(key);	
						if(localFile == null){
							result.add(webFile);	
							Log.e(TAG,"compareVersion-----localVersion == null:"+webFile.filename);
						}else if(localFile.size != webFile.size){
							result.add(webFile);
							Log.e(TAG,"compareVersion-----size!=size:1"+webFile.size+"  size2:"+localFile.size);
						}else{
							// MD5 check
							if(localFile.md5.compareTo(webFile.md5) != 0)
								result.add(webFile);
						}
					}
				}
			}

		}
		return result;
	}

	/**
	 * Returns null when version.xml is missing or the XML cannot be read or parsed; these
	 * exceptions are swallowed.
	 */
	public VersionData parseLocalVersion() {
		VersionData vd = null;
		String path = getRoot();
		Log.e(TAG,"parseLocalVersion:");
		String filename = "version.xml";			
		File file = new File(path, filename);
		if(!file.exists()){
			Log.e(TAG,"exists---parseLocalVersion---" + path + "---------" + filename);
		}else{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {				
				DocumentBuilder db = dbf.newDocumentBuilder();	
				Document doc = db.parse(file);
				vd = VersionData.parse(doc);
			} catch (ParserConfigurationException e) { 
			} catch (SAXException e) {
			} catch (IOException e) {
			} 			
		}
		return vd;
	}
	
	/**
	 * The resource name gets the app version appended; for example, app version 3 reads
	 * "app_version_uri3". Its text is passed to DocumentBuilder.parse(String), which treats it as
	 * a URI and fetches it. The serialized document is kept as metadata so update can later write
	 * it as the new local manifest.
	 */
	public VersionData parseRemoteVersion() {
		String nameCode = "app_version_uri"+mAppVersion;
		Resources resources = mContext.getResources();
		String packageName = mContext.getPackageName();
		int id = resources.getIdentifier(nameCode, "string", packageName);		
		String app_version_uri = mContext.getString(id);
		Log.e(TAG, "parseRemoteVersion:" + app_version_uri);
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();        
			Document doc = db.parse(app_version_uri);        
			Log.e(TAG, "parseRemoteVersionOK");
			return VersionData.parseWithMetadata(doc);
		} catch (ParserConfigurationException e) {
			Log.e(TAG, "parseRemoteVersionERROR1");
		} catch (SAXException e) {
			Log.e(TAG, "parseRemoteVersionERROR2");
		} catch (IOException e) {
			Log.e(TAG, "parseRemoteVersionERROR3"+e.getMessage());
		} 
		return null;
	}
	
	/**
	 * Makes up to 5 attempts, each deleting the old file and streaming a GET response through a
	 * DigestInputStream so the MD5 is computed as bytes are written. Success needs the end of
	 * stream, a hex digest equal to the manifest md5 ignoring case, and a final byte count equal
	 * to the manifest size.
	 */
	private boolean updateFile(FileData fileData, Handler handler){
		int trytimes = 0;
		boolean isRightOk = false;    	
		long download_size = 0;
		// The first progress message carries the entry tag and total size; later ones carry only
		// the running count.
		sendDownloadMessage(handler, fileData.tag, 0, fileData.size);    	
    	String path = getRoot() + fileData.dir;
    	if(fileData.filename.equals(SO_NAME_ZIP)){
        	String sFilesDir = getSoPath();
        	// A trailing slash is needed because the download path is built as path + filename.
        	path = sFilesDir + "/";

    	}
    	File dir = new File(path);
		if(!dir.exists()) {
			dir.mkdirs();
		}
		
		Bundle data = new Bundle();
		data.putString(DOWNLOAD_TYPE, "datas/");
		
    	boolean success_mark = false;
    	int responseCode = 0 ;
    	do{
    		// Reset on each attempt, so the final size check reflects only the last attempt.
    		download_size = 0;
        	File file = new File(path, fileData.filename);
    		if(file.exists()){ 
    			file.delete();
    		}
    		try { 
    			String filePath =  path+fileData.filename;
    			URL url = new URL(fileData.url);
    			Log.e(TAG,"updateFile----3-----Start-------------Url:"+fileData.url);
    			HttpURLConnection conn = (HttpURLConnection) url.openConnection();   
    			// Both the connect timeout and each read timeout are 3000 ms.
    			conn.setConnectTimeout(3000);   
    			conn.setReadTimeout(3000); 
    			conn.setDoInput(true);
    			conn.setUseCaches(false);
      	    	
    			// A non-200 response counts as a failed attempt without reading the body.
    			responseCode = conn.getResponseCode();
    			if (responseCode == HttpURLConnection.HTTP_OK) {
    				MessageDigest md5 = MessageDigest.getInstance("MD5");
    				byte[] bs = new byte[1024];   
    				int len; 
    				
    				try (InputStream is = new DigestInputStream(conn.getInputStream(), md5);
    						OutputStream os  = new FileOutputStream(filePath)) {
    					Log.e(TAG,"updateFile----8-----Start-------------filename:"+fileData.filename);
    					do{
    					  len = is.read(bs);
    					  if(len == -1){
    						success_mark = true;   
    						break;
    					  }
    					  os.write(bs, 0, len);  
    					  download_size += len;
    					  // Each chunk of at most 1024 bytes sends the cumulative count with no
    					  // tag.
    					  sendDownloadMessage(handler, null, download_size, 0);
    					}while(true);
    				} finally {
    					conn.disconnect();
    				}
    				
    				// The download counts only when its bytes match the listed checksum.
    				if(success_mark == true)
    					isRightOk = String.format("%032x", new BigInteger(1, md5.digest())).equalsIgnoreCase(fileData.md5);
    				if(isRightOk == true)
    					break;
    				// A complete download with the wrong checksum is retried just like a network
    				// failure.
    				trytimes++;
    			}else{
    				trytimes++;
    			}
    		}
    		catch (MalformedURLException e) {
    			Log.e(TAG,"updateFileERROR!!!----------MalformedURLException:--"+fileData.filename);
    			e.printStackTrace();
    			trytimes++;
    		} catch (UnsupportedEncodingException e) {  
    			Log.e(TAG,"updateFileERROR!!!----------UnsupportedEncodingException:--"+fileData.filename);
                e.printStackTrace();  
                trytimes++;
            } catch (IOException e) {  
            	Log.e(TAG,"updateFileERROR!!!----------IOException:--"+fileData.filename);
                e.printStackTrace();  
                trytimes++;
             } catch (Exception e) {  
            	Log.e(TAG,"updateFileERROR!!!----------filename:--"+fileData.filename);
                e.printStackTrace();  
                trytimes++;
             }  
    	}while(trytimes < 5);
    	Log.e(TAG,"updateFile------dir"+fileData.dir+"-------filename:--"+path+fileData.filename+"---download_size:"+download_size+"fileData.size:"+fileData.size);
    	// After 5 failed attempts isRightOk is still false, so this returns false even if the last
    	// byte count happened to match.
    	if(download_size != fileData.size || isRightOk == false){
    		return false;
    	}    	
    	return true;
	}
	
	
    /**
     * Builds a new Bundle each time; the tag is added only when non-null and the total only when
     * positive, so a receiver must remember the last total it saw. The handler must be non-null.
     */
    private void sendDownloadMessage(Handler handler, String message, long downloadSize, long totalSize){
		Bundle data = new Bundle();
		if(message != null) data.putString(DOWNLOAD_FILE, message);
		data.putLong(DOWNLOAD_SIZE, downloadSize);
		if(totalSize > 0) data.putLong(DOWNLOAD_TOTAL_SIZE, totalSize);
		Message msg = new Message();
		msg.what = DOWNLOAD_PROGRESS;
		msg.setData(data);
		handler.sendMessage(msg);		
    }
    
    /**
     * Does all network and disk work on the calling thread. Besides progress messages, each return
     * path sends one result code to the handler.
     */
    public void update(final Handler handler) {
    	
	    if(!hasInternet()){
	    	handler.sendEmptyMessage(ERROR_NETWORK);
	    	return;
	    }

		final VersionData localVersion = getVersionData(true);
		if(localVersion == null){
			handler.sendEmptyMessage(ERROR_PARSE_LOCAL_DATA);
			return;
		}
		
		final VersionData webVersion = getVersionData(false);
		if(webVersion == null){
			handler.sendEmptyMessage(ERROR_PARSE_REMOTE_DATA);
			return;
		}
		
        ArrayList<FileData> files = compareVersion(webVersion, localVersion);
        // A null list means the manifest versions differ; an empty list means everything is
        // current.
        if(files == null){
        	handler.sendEmptyMessage(ERROR_NO_COMPATIBLE);
        	return;
        }else if(files.isEmpty()){
        	handler.sendEmptyMessage(NO_ERROR);
        	return;
        }
        boolean hasSoZip = false;
        // Files are processed in HashMap order. On the first failure the loop stops; files already
        // fetched stay on disk, but version.xml is not rewritten, so the next comparison can list
        // them again.
        for(final FileData item : files){
        	if(updateFile(item, handler) == false){
        		handler.sendEmptyMessage(ERROR_DOWNLOAD_FILE);
        		Log.e(TAG,"FileData item:files");
        		return;
        	}
        	if(item.filename.equals(SO_NAME_ZIP))
        		hasSoZip = true;
        }
        
        // unzip the downloaded so archive
		if(hasSoZip == true){
        	// Extracts into the same libs directory where updateFile saved the archive.
        	String sFilesDir = getSoPath();
        	String szName = sFilesDir+"/"+SO_NAME_ZIP;
			try {
				Log.e(TAG,"UnZipFolder------------------fullPath:"+szName);
				UnZipFolder(szName, sFilesDir, handler);	
			} catch (IOException e2) {
				e2.printStackTrace();
				handler.sendEmptyMessage(ERROR_DOWNLOAD_FILE);
				return;
			} 		
		    Log.e(TAG,"UnZipFolder------------------thread.startEND");
		}
	    Log.e(TAG,"updateAllFileOk--------updateAllFileOk----------");
	    // The manifest is replaced only after every download and the unzip have succeeded, so it
	    // never claims versions that are not installed.
	    File file = new File(getRoot(), "version.xml");
        if(file.exists()){
        	file.delete();
        }

        // Writes the remote document as serialized by parseWithMetadata, encoded in UTF-8.
        String filePath =  getRoot()+"version.xml";
        try(OutputStream os  = new FileOutputStream(filePath)){
        	  os.write(webVersion.metadata.getBytes("UTF-8"));
	    }
	    catch(FileNotFoundException e1){
			handler.sendEmptyMessage(ERROR_DOWNLOAD_FILE);
	    	return;
	    }
	    catch (UnsupportedEncodingException e1) {
	    
        }
	    catch (IOException e) {
			handler.sendEmptyMessage(ERROR_DOWNLOAD_FILE);
             Log.e(TAG,"IOException");
	    	return;
        }      
	    
	    
        Log.e(TAG,"SaveXmlOk--------SaveXmlOk----------");
		handler.sendEmptyMessage(NO_ERROR);
	}

	/**
	 * One manifest entry. isValid requires a filename, url and md5 and a positive size; dir is
	 * optional.
	 */
	private static class FileData {
		public String tag = null;
		public String dir = null;
		public String filename = null;
		public String url = null;
		public long size = 0;
		public String md5 = null;

		public FileData() {
		}

		public boolean isValid() {
			if (filename == null || url == null || size <= 0 || md5 == null)
				return false;
			return true;
		}

		/**
		 * Reads the first element named tag anywhere under root. The URL gets "?" plus the
		 * elapsed-realtime milliseconds, so each parse yields a different query, for example
		 * "a.bin?123456". A non-numeric size throws NumberFormatException.
		 */
		public static FileData parse(String tag, Element root) {
			NodeList nl = root.getElementsByTagName(tag);
			if (nl.getLength() == 0)
				return null;
			long now = SystemClock.elapsedRealtime();
			FileData ret = new FileData();
			ret.tag = tag;
			nl = nl.item(0).getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				Node node = nl.item(i);
				if (node.getNodeName().compareTo("filename") == 0) {
					ret.filename = node.getTextContent();
					continue;
				}
				if (node.getNodeName().compareTo("url") == 0) {				
					ret.url = node.getTextContent() + "?" + Long.toString(now);
					continue;
				}
				if (node.getNodeName().compareTo("size") == 0) {
					ret.size = Long.parseLong(node.getTextContent());					
					continue;
				}
				if (node.getNodeName().compareTo("md5") == 0) {
					ret.md5 = node.getTextContent();
					continue;
				}
			}
			if (ret.isValid() == false){
				ret = null;
			}
			return ret;
		}

		/**
		 * Reads only the direct children of parent. dir gets a trailing "/" so root + dir +
		 * filename joins correctly, and the tag becomes the map key: filepath "data" with filename
		 * "a.bin" gives "data/_a.bin".
		 */
		public static FileData parseOne(String tag, Node parent) {
			FileData ret = new FileData();
			NodeList nl = parent.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				Node node = nl.item(i);
				if (node.getNodeName().compareTo("filename") == 0) {
					ret.filename = node.getTextContent();
					continue;
				}
				if (node.getNodeName().compareTo("url") == 0) {	
					String url = node.getTextContent();
					ret.url =  url;
					continue;
				}
				if (node.getNodeName().compareTo("size") == 0) {
	
					ret.size = Long.parseLong(node.getTextContent());
					continue;
				}
				if (node.getNodeName().compareTo("md5") == 0) {
					ret.md5 = node.getTextContent();
					continue;
				}
				if (node.getNodeName().compareTo("filepath") == 0) {
					ret.dir = node.getTextContent() + "/";
					continue;
				}
			}
			ret.tag = ret.dir + "_" + ret.filename;
			if (ret.isValid() == false)
				ret = null;
			return ret;
		}
	}

	/**
	 * Parsed manifest: version is required, while so_version and so_first default to 0. Entries
	 * with the same tag replace earlier ones in files.
	 */
	private static class VersionData {
		public int version = 0;
		public int soVersion = 0;
		public int defaultSoVersion = 0;
		public HashMap<String,FileData> files = new HashMap<String,FileData>();
		public String metadata;
		public VersionData() {
			
		}
		public static VersionData parse(Document doc) {
			VersionData ret = new VersionData();
			Element root = doc.getDocumentElement();
			// getElementsByTagName searches all descendants, so the first "version" element
			// anywhere in the document is used.
			NodeList nl = root.getElementsByTagName("version");
			if (nl.getLength() == 0)
				return null;
			ret.version = Integer.parseInt(nl.item(0).getTextContent());
			nl = root.getElementsByTagName("so_version");
			if (nl.getLength() != 0){
				ret.soVersion = Integer.parseInt(nl.item(0).getTextContent());			
			}
			nl = root.getElementsByTagName("so_first");
			if (nl.getLength() != 0){
				ret.defaultSoVersion = Integer.parseInt(nl.item(0).getTextContent());			
			}
			final String fileType = "files";
			nl = root.getElementsByTagName(fileType);
			// Every "files" element in the document becomes one entry; invalid ones are dropped.
			for (int i = 0; i < nl.getLength(); i++) {
				FileData data = FileData.parseOne(fileType, nl.item(i));
				if (data != null)
					ret.files.put(data.tag, data);
			}
			return ret;
		}

		/**
		 * Serializes the whole document with an XML declaration, indentation and UTF-8 encoding
		 * into metadata. A TransformerException yields null, while a configuration failure keeps
		 * the parsed data with metadata left null.
		 */
		public static VersionData parseWithMetadata(Document doc) {
			VersionData ret = parse(doc);	
			try {					
			  StringWriter sw = new StringWriter();
			  TransformerFactory tf = TransformerFactory.newInstance();
			  Transformer transformer;
			  transformer = tf.newTransformer();
			  transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION , "no");
			  transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			  transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			  transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			  transformer.transform(new DOMSource(doc), new StreamResult(sw));
		  
			  ret.metadata = sw.toString();
			} catch (TransformerConfigurationException e) {
			  
			} catch (TransformerException e) {
				ret = null;
			} 
			return ret;
		}
	}
	
    /*
     * Copy file.
     * */
	public Boolean copyFile(String oldPath, String newPath) {
		// Returns true only when the source exists and the copy finishes; a missing source or any
		// exception gives false. The running byte total is printed after each chunk.
		try {   
			int bytesum = 0;   
	    	int byteread = 0;   
	    	File oldfile = new File(oldPath);   
	    	if (oldfile.exists()) { //文件存在时   
	    		try (InputStream inStream = new FileInputStream(oldPath); //读入原文件   
		    			FileOutputStream fs = new FileOutputStream(newPath)) {
			    	byte[] buffer = new byte[1024];   
					while ( (byteread = inStream.read(buffer)) != -1) {   
			    		bytesum += byteread; //字节数 文件大小   
				    	System.out.println(bytesum);   
				    	fs.write(buffer, 0, byteread);   
					}   
			    }
			    return true;
			}   
		}   
		catch (Exception e) {   
		    System.out.println("copyFile failed:"+oldPath+" to "+newPath);   
		    e.printStackTrace();
		    return false;
		}   
		return false;
	}
	

	/**
	 * Extracts each entry under outPathString, skipping any entry that resolves outside it. len is
	 * not reset between entries, so progress counts bytes across the whole archive: with entries
	 * of 100 and 200 bytes, the second entry reports 101 to 300 against a total of 200.
	 * IOExceptions propagate, and update reports them as ERROR_DOWNLOAD_FILE.
	 */
	public void UnZipFolder(String zipFileString, String outPathString, Handler handler) throws IOException {
		try (ZipInputStream inZip = new ZipInputStream(new FileInputStream(
		zipFileString))) {
			ZipEntry zipEntry;             
			String szName = "";             
			int len = 0;
			int total = 0;
			while ((zipEntry = inZip.getNextEntry()) != null) {      
				szName = zipEntry.getName();    
				// getSize returns -1 when the size is unknown, and sendDownloadMessage then omits
				// the total.
				total = (int) zipEntry.getSize();
				if (zipEntry.isDirectory()) { //获取部件的文件夹名                 
					// Drops the trailing "/" that marks a directory entry's name.
					szName = szName.substring(0, szName.length() - 1);                 
					File folder = resolveEntryFile(outPathString, szName);
					if (folder == null) {
						Log.e(TAG,"UnZipFolder------------------skip entry:"+szName);
						continue;
					}
					folder.mkdirs();             
				}
				else {                 
					// Only directory entries create folders, so a file entry's parent must already
					// exist; otherwise createNewFile throws an IOException.
					File fileCheck = resolveEntryFile(outPathString, szName);
					if (fileCheck == null) {
						Log.e(TAG,"UnZipFolder------------------skip entry:"+szName);
						continue;
					}
					sendDownloadMessage(handler, "so", 0, total);
					
					if(fileCheck.exists()){
						fileCheck.delete();
					}
					
					fileCheck.createNewFile();                 
					try (FileOutputStream out = new FileOutputStream(fileCheck)) {
						byte [] buffer = new byte[1024];                 
						int size = 0;
						
						while((size=inZip.read(buffer))!=-1){
							out.write(buffer,0,size);
							out.flush();
							len += size;
							sendDownloadMessage(handler, null, len, 0);
						}             

					}
					
				}
			}             
		}
		Log.e(TAG,"UnZipFolder------------------END");
	 }   

	/**
	 * Canonicalizes both paths and accepts the target only if it equals the base or lies below it
	 * at a separator boundary. For base /x/libs, "sub/a.so" is accepted, "../other" resolves to
	 * /x/other and yields null, and /x/libsX does not count as inside /x/libs.
	 */
	private static File resolveEntryFile(String outPathString, String entryName) throws IOException {
		File baseDir = new File(outPathString).getCanonicalFile();
		File target = new File(outPathString + File.separator + entryName).getCanonicalFile();
		String basePath = baseDir.getPath();
		String targetPath = target.getPath();
		if (targetPath.equals(basePath) || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
			return target;
		}
		return null;
	}
}
