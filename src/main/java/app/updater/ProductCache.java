package app.updater;

import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import java.util.HashSet;

import app.iptv.images.AccountType;
import app.lifecycle.bridge.ObservableLiveData;

/**
 * The account types the user has bought. Nothing in the app buys, so the set stays empty (unpaid)
 * unless a caller sets a value itself.
 */
public class ProductCache extends ObservableLiveData<HashSet<AccountType>> {

    private static ProductCache instance = null;

    /**
     * The empty set is stored only once, when the instance is first created.
     */
    public static synchronized ProductCache getInstance() {
        if (instance == null) {
            instance = new ProductCache();
            // From a background thread the empty set arrives later, until then getValue is null,
            // which callers treat as unpaid too.
            if (FileUtils.isMainThread()) {
                // On the main thread the value is set at once, so getValue is non-null right after
                // this call.
                instance.setValue(new HashSet<AccountType>());
            } else {
                instance.postValue(new HashSet<AccountType>());
            }
        }
        return instance;
    }
}
