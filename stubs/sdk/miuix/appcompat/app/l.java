/* Stand-in for miuix's AppCompatActivity (not served), under the obfuscated name the code uses. */
package miuix.appcompat.app;

public class l extends AppCompatActivity {
}
