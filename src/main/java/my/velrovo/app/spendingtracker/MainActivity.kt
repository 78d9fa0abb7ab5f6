/*
 * The app's entry activity; the Flutter embedding supplies all its behaviour.
 */
package my.velrovo.app.spendingtracker

import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity()
