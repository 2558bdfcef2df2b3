/*
 * Abstract base class: the deprecated instantiate method creates a fragment from a class name and
 * arguments through Fragment.instantiate. Subclasses must supply lookup of a view by id and a
 * check for whether they are resumed.
 */
package fragment.compat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class FragmentFactory {
   @Deprecated
   public Fragment instantiate(Context context, String className, Bundle arguments) {
      return Fragment.instantiate(context, className, arguments);
   }

   public abstract View findViewById(int id);

   public abstract boolean isResumed();
}
