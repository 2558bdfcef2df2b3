package fragment.compat;

import android.os.Bundle;

/**
 * Single-method callback that receives a result Bundle together with the String key it was
 * delivered under.
 */
public interface FragmentResultListener {
   void onResult(String key, Bundle result);
}
