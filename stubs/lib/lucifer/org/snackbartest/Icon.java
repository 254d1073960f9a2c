// Stand-in for the snackbar library's Icon (not served by any registry).
package lucifer.org.snackbartest;

public enum Icon {
    SUCCESS
}
