/*
 * Exposes the full name of the app's custom C2D_MESSAGE permission as a compile-time string
 * constant.
 */
package codebox.orangestore;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="codebox.orangestore.permission.C2D_MESSAGE";
  }
}
