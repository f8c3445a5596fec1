/*
 * Stand-in for the SDK's native library zv (com.lantelio.aadhaarbridge.Zv), which is not in the
 * tree. stringFromJNI returns the base address of the SDK's stand-in server on this machine, taken
 * from the setting AADHAAR_BRIDGE_URL (default http://127.0.0.1:8080/sdk/), reversed, because
 * BaseActivity reverses what it gets. The same address serves both environments.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_lantelio_aadhaarbridge_Zv_stringFromJNI(JNIEnv *env, jobject thiz, jboolean isProd) {
    const char *url = getenv("AADHAAR_BRIDGE_URL");
    if (!url || !*url) url = "http://127.0.0.1:8080/sdk/";
    size_t n = strlen(url);
    char *reversed = malloc(n + 1);
    if (!reversed) return NULL;
    for (size_t i = 0; i < n; i++) reversed[i] = url[n - 1 - i];
    reversed[n] = '\0';
    jstring result = (*env)->NewStringUTF(env, reversed);
    free(reversed);
    return result;
}
