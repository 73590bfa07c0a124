/*
 * Stand-in for the native game library "game" (C++, not part of this project). It holds only the
 * native method that the Java side calls, and reports what it received through android.util.Log
 * under the tag "game", so that runs and tests can read it.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_elrelia_GoGoBang_ClayPang_loginByUnRegisterComplete(JNIEnv *env, jclass clazz, jstring usergameId)
{
	char message[512];
	const char *id = usergameId ? (*env)->GetStringUTFChars(env, usergameId, NULL) : NULL;
	snprintf(message, sizeof message, "loginByUnRegisterComplete %s", id ? id : "null");
	if (id)
		(*env)->ReleaseStringUTFChars(env, usergameId, id);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, message));
}
