/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package telmelix.photocollagemaker;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="telmelix.photocollagemaker.permission.C2D_MESSAGE";
    
  }
}
