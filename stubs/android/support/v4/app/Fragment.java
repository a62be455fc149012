package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment: Glide 3.7.0 has Glide.with(...) overloads that
 * name it, and javac must resolve them. This app is AndroidX; nothing here is a support Fragment.
 */
public class Fragment {
}
