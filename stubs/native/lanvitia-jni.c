/*
 * Stand-in for the app's native library lanvitia-jni, which is not in the tree. Each getter of
 * com.lanvitia.pop.utils.LanvitiaConstant returns the address of the stand-in backend on this
 * machine, taken from the setting LANVITIA_SERVER_URL (default http://127.0.0.1:8080/).
 */
#include <jni.h>
#include <stdlib.h>

static jstring server_url(JNIEnv *env) {
    const char *url = getenv("LANVITIA_SERVER_URL");
    return (*env)->NewStringUTF(env, url && *url ? url : "http://127.0.0.1:8080/");
}

JNIEXPORT jstring JNICALL Java_com_lanvitia_pop_utils_LanvitiaConstant_getDevUrl(JNIEnv *env, jclass c) { return server_url(env); }
JNIEXPORT jstring JNICALL Java_com_lanvitia_pop_utils_LanvitiaConstant_getStageUrl(JNIEnv *env, jclass c) { return server_url(env); }
JNIEXPORT jstring JNICALL Java_com_lanvitia_pop_utils_LanvitiaConstant_getProdUrl(JNIEnv *env, jclass c) { return server_url(env); }
JNIEXPORT jstring JNICALL Java_com_lanvitia_pop_utils_LanvitiaConstant_getTestUrl(JNIEnv *env, jclass c) { return server_url(env); }
JNIEXPORT jstring JNICALL Java_com_lanvitia_pop_utils_LanvitiaConstant_getUATUrl(JNIEnv *env, jclass c) { return server_url(env); }
