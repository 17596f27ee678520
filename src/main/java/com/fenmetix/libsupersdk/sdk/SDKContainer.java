/*
 * Creates and holds the single user SDK and pay SDK pair by reflection. The class names are built
 * as "com.fenmetix.libsupersdk.sdk." plus the sdkId plus "UserSDK" or "PaySDK". With "And360"
 * these resolve to And360UserSDK and And360PaySDK. init must be called before instance(), which
 * returns null until then. A class that is missing, of the wrong type or cannot be instantiated
 * only gets a log entry, and its getter then returns null.
 */
package com.fenmetix.libsupersdk.sdk;

import com.fenmetix.libsupersdk.asdk.APaySDK;
import com.fenmetix.libsupersdk.asdk.AUserSDK;
import com.fenmetix.libsupersdk.util.LogUtil;

/**
 * SDK容器
 */
public class SDKContainer {

	/**
	 * Null until init runs; after that, the same object for the life of the process.
	 */
	static private SDKContainer instance = null;

	private AUserSDK mUserSDK = null;
	private APaySDK mPaySDK = null;

	private SDKContainer( String sdkId ) {
		
		Class<?> uClass = null;
		try {
			String className = "com.fenmetix.libsupersdk.sdk." + sdkId + "UserSDK";
			uClass = Class.forName( className );
			LogUtil.d( "MelleRel", "Found UserSDK:" + uClass.getName() );
		} catch( ClassNotFoundException e ) {
			LogUtil.e( "MelleRel", "SDK Could Not Found.", e );
		}
		
		// A class that is found but does not extend AUserSDK is skipped without a log entry.
		// newInstance needs an accessible no-argument constructor.
		if( uClass != null && AUserSDK.class.isAssignableFrom( uClass ) ) {
			try {
				mUserSDK = (AUserSDK) uClass.newInstance();
				LogUtil.d( "MelleRel", "Initialize UserSDK." );
			} catch( InstantiationException e ) {
				LogUtil.e( "MelleRel", "Initialize UserSDK Error.", e );
			} catch( IllegalAccessException e ) {
				LogUtil.e( "MelleRel", "Initialize UserSDK Error.", e );
			}
		}
		
		Class<?> pClass = null;
		try {
			String className = "com.fenmetix.libsupersdk.sdk." + sdkId + "PaySDK";
			pClass = Class.forName( className );
			LogUtil.d( "MelleRel", "Found PaySDK:" + pClass.getName() );
		} catch( ClassNotFoundException e ) {
			LogUtil.e( "MelleRel", "SDK Could Not Found.", e );
		}
		
		// Same rule as for the user SDK, checked against APaySDK.
		if( pClass != null && APaySDK.class.isAssignableFrom( pClass )  ) {
			try {
				mPaySDK = (APaySDK) pClass.newInstance();
				LogUtil.d( "MelleRel", "Initialize UserSDK." );
			} catch( InstantiationException e ) {
				LogUtil.e( "MelleRel", "Initialize PaySDK Error.", e );
			} catch( IllegalAccessException e ) {
				LogUtil.e( "MelleRel", "Initialize PaySDK Error.", e );
			}
		}
	}
	
	public static SDKContainer init( String sdkId ) {
		LogUtil.d( "MelleRel", "Initialize SDKBridge." );
		
		// Only the first call builds the container; later calls return it and ignore their sdkId.
		if( instance == null ) {
			instance = new SDKContainer( sdkId );
		}
		return instance;
	}
	
	public static SDKContainer instance() {
		return instance;
	}

	public AUserSDK getUserSDK() {
		return mUserSDK;
	}

	public APaySDK getPaySDK() {
		return mPaySDK;
	}
}
