/* Stand-in for the game's native engine, libbulletecho, which can't be had here.
 * Each native method of the Java layer gets one function that reports its call,
 * with its arguments, as one line: printed to stderr and kept by engine.EngineCalls. */
#ifndef ENGINE_H
#define ENGINE_H
#include <jni.h>

/* Argument types: J long, I int, F float, D double, Z boolean, S String, A String[],
 * B byte[] followed by its used size (one int), T Iterator (each item's text), O any object (its text). */
void report(JNIEnv *env, const char *call, const char *types, ...);

#endif
