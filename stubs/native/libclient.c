/*
 * Stand-in for the game's native library libclient (the cocos2d-x game code is not part of this
 * project): each JNI function that the Java side calls prints what it received and logs it
 * through android.util.Log under the tag "libclient".
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *what, jstring value)
{
	const char *text = value ? (*env)->GetStringUTFChars(env, value, NULL) : "(null)";
	char line[4096];
	snprintf(line, sizeof line, "%s: %s", what, text);
	printf("libclient %s\n", line);
	fflush(stdout);
	if (value)
		(*env)->ReleaseStringUTFChars(env, value, text);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "libclient"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_rendarex_sdk_AppVersion_onSetAppVersion(JNIEnv *env, jclass cls, jstring version)
{
	report(env, "onSetAppVersion", version);
}

JNIEXPORT void JNICALL Java_com_rendarex_sdk_AppVersion_onSetExtInfo(JNIEnv *env, jclass cls, jstring ext)
{
	report(env, "onSetExtInfo", ext);
}

JNIEXPORT void JNICALL Java_com_rendarex_sdk_AppVersion_onSetUniqueId(JNIEnv *env, jclass cls, jstring uniqueId)
{
	report(env, "onSetUniqueId", uniqueId);
}

JNIEXPORT void JNICALL Java_com_rendarex_update_GameActivity_onJavaQuit(JNIEnv *env, jclass cls, jint data)
{
	char text[32];
	snprintf(text, sizeof text, "%d", data);
	report(env, "onJavaQuit", (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_fenmetix_mellerel_MelleRelHelper_userCallback(JNIEnv *env, jclass cls, jstring json)
{
	report(env, "userCallback", json);
}

JNIEXPORT void JNICALL Java_com_fenmetix_mellerel_MelleRelHelper_payCallback(JNIEnv *env, jclass cls, jstring json)
{
	report(env, "payCallback", json);
}
