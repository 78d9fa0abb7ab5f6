// Stand-in for Flutter's FlutterActivity: the Flutter engine, the app's host, can't be had here,
// so this is a plain Activity that shows nothing.
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
