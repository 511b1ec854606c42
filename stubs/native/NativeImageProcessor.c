/*
 * Stand-in for the native part of the photo filter library (not served here). The app loads a
 * library of this name before it applies a filter; the filters of the stand-in
 * (stubs/android/com/zomato/photofilters) work in Java, so this library holds nothing.
 * scripts/prepare-android.sh builds it into target/native for the tests and the start command.
 */
int native_image_processor_stand_in;
