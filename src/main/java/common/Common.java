package common;

import utils.AppConstants;

/**
 * The shared state of utils.AppConstants (message, tempPath) plus the operation every request runs.
 */
public class Common extends AppConstants {
    public static final String runAction = "run";
}
