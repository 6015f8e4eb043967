/*
 * Declares an empty public class with no fields or methods.
 */
package fennelor.com.ctrlsoft.ui;

public class Classes{
}
