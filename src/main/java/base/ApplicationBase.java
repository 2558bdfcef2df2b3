package base;

import android.app.Application;

/**
 * The application base that BaseApplication builds on.
 */
public class ApplicationBase extends Application {
}
