/* Stand-in for miuix.appcompat.app.AppCompatActivity (not served): the androidx AppCompatActivity does its work. */
package miuix.appcompat.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
