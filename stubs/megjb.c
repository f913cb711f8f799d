/*
 * Stand-in for libmegjb, the billing SDK's native library (not shipped with this project).
 * DefenseApplication loads it; nothing in the Java code calls into it.
 */
int JNI_OnLoad(void *vm, void *reserved)
{
    return 0x00010006; /* JNI_VERSION_1_6 */
}
