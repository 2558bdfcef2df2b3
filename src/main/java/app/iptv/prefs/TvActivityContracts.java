/*
 * Builds Activity Result API contracts that open the TV activities with an int "type" extra
 * choosing the screen, an optional input under "object", "object2" or "dashboard", and usually a
 * scene-transition options bundle. Each contract's parseResult checks for RESULT_OK and a non-null
 * Intent, then reads "action_id" plus, depending on the contract, "result_data_string" and/or
 * "result_data_long" into a TvActionResult (or an Integer for TvActivityContract); otherwise it
 * returns null or -1. Small wrapper classes carry inputs, and their private fields are read by the
 * contracts in this same outer class. No contract returns a synchronous result, so each launch
 * starts the activity.
 */
package app.iptv.prefs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvModify;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvOptions;
import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvOptionsCard;

import java.util.ArrayList;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.epg2.Channel;
import app.epg2.FolderNode;
import app.epg2.Movie;
import app.epg2.Wizard;
import app.epg2.PlaylistChannel;
import app.epg2.Timeshift;
import app.epg2.ProviderSettings;

public class TvActivityContracts {
    /**
     * Returns a scene-transition bundle only when the context is an Activity, since that animation
     * is built from an Activity; for any other context it returns null, and the contracts put that
     * null under the options key. The androidx launcher passes the bundle it finds under
     * EXTRA_ACTIVITY_OPTIONS_BUNDLE as the options of the activity start.
     */
    public static Bundle makeOptionsBundle(@NonNull Context context){
        if(context instanceof Activity){
            return ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)context).toBundle();
        }else{
            return null;
        }
    }
    /**
     * actionId is always set, while resultString and resultLong are filled only when the contract
     * reads that extra, so the other stays null. For example, TvOptions102Contract leaves
     * resultLong null and TvOptions101Contract leaves resultString null.
     */
    public static class TvActionResult {
        public int actionId;
        public String resultString;
        public Long resultLong;
        public TvActionResult(int actionId, Long resultLong){
            this(actionId, null, resultLong);
        }
        public TvActionResult(int actionId, String resultString){
            this(actionId, resultString, null);
        }
        public TvActionResult(int actionId, String resultString, Long resultLong){
            this.resultString = resultString;
            this.resultLong = resultLong;
            this.actionId = actionId;
        }
    }

    public static class TvActivityContract extends ActivityResultContract<Void, Integer>{
        /**
         * type goes out as the "type" extra; activityClass is a raw Class, so nothing here checks
         * that it is an Activity.
         */
        private int type;
        private Class activityClass;

        public TvActivityContract(Class activityClass,int type){
            this.activityClass = activityClass;
            this.type = type;
        }

        @Override
        public Intent createIntent(Context ctx, Void c) {
            return new Intent(ctx, activityClass)
                    .putExtra("type", type)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        /**
         * parseResult is final in every contract here, so a subclass cannot change how results are
         * read.
         */
        @Override
        public final Integer parseResult(int a, @Nullable Intent intent) {
            // An OK result without an "action_id" extra gives 0, while a cancel or a missing
            // Intent gives -1, so callers can tell the two apart.
            if(intent != null && a == Activity.RESULT_OK){
                return intent.getIntExtra("action_id", 0);
            } else return -1;
        }

        @Nullable
        @Override
        public final SynchronousResult<Integer> getSynchronousResult(@NonNull Context ctx, @SuppressLint({"UnknownNullness", "MissingNullability"}) Void v) {return null;}

    }

    /**
     * Carries a ProviderSettings for TvOptionsCard1003Contract, which sends only item under
     * "object".
     */
    public static class CategoryWrapper {
        private ProviderSettings item;
        public CategoryWrapper(ProviderSettings item) {
            this.item = item;
        }
    }

    /**
     * Carries a Channel for TvOptionsCard1002Contract, which unwraps it into the "object" extra.
     */
    public static class ChannelWrapper {
        private Channel item;
        public ChannelWrapper(Channel item) {
            this.item = item;
        }
    }

    /**
     * Carries the inputs of TvOptions203Contract: names goes out as a string ArrayList under
     * "object" and name as a string under "object2".
     */
    public static class NameListWrapper {
        private ArrayList<String> names;
        private String name;
        public NameListWrapper(ArrayList<String> names,String name) {
            this.names = names;
            this.name =name;
        }
    }

    /**
     * Input of TvOptions202Contract, which sends item under "object" and dashboard as a boolean
     * under "object2", not under "dashboard".
     */
    public static class FlaggedItemWrapper {
        private Channel item;
        boolean dashboard;
        public FlaggedItemWrapper(Channel item,boolean dashboard) {
            this.item = item; this.dashboard=dashboard;
        }
    }

    /**
     * Input of TvOptionsCard1000Contract: channel goes under "object" and dashboard under the
     * "dashboard" key.
     */
    public static class ChannelFlagWrapper {
        private PlaylistChannel channel;
        private boolean dashboard;
        public ChannelFlagWrapper(PlaylistChannel cc,boolean dashboard) {
            this.channel = cc; this.dashboard=dashboard;
        }
    }


    /**
     * Opens ActivityTvOptions as type 101 with no input and reads back a long.
     */
    public static class TvOptions101Contract extends ActivityResultContract<Void, TvActionResult>{
        @Override
        public Intent createIntent(Context ctx, Void c) {
            return new Intent(ctx, ActivityTvOptions.class)
                    .putExtra("type", 101)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            // A "result_data_long" of -1 and a missing extra both give -1, so callers cannot tell
            // them apart.
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                        intent.getLongExtra("result_data_long", -1));
            } else return null;
        }

        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) Void v) {return null;}

    }

    /**
     * Opens the options card as type 1000 for a playlist channel and reads back both the string
     * and the long result.
     */
    public static class TvOptionsCard1000Contract extends ActivityResultContract<ChannelFlagWrapper   , TvActionResult>{
        @Override
        public Intent createIntent(Context ctx, ChannelFlagWrapper c) {
            // c must not be null: c.channel and c.dashboard are read while the Intent is built, so
            // launching with a null wrapper throws NullPointerException in createIntent.
            return new Intent(ctx, ActivityTvOptionsCard.class)
                    .putExtra("type", 1000)
                    .putExtra("object", c.channel)
                    .putExtra("dashboard", c.dashboard)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            if(intent != null && a == Activity.RESULT_OK){
                // A missing string extra gives a null resultString, while a missing long gives -1.
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                        intent.getStringExtra("result_data_string"),
                        intent.getLongExtra("result_data_long", -1));
            } else return null;
        }

        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) ChannelFlagWrapper v) {return null;}

    }

    /**
     * Card type 1004 takes a Wizard directly and reads back a long.
     */
    public static class TvOptionsCard1004Contract extends ActivityResultContract<Wizard, TvActionResult>{
        @Override
        public Intent createIntent(Context ctx, Wizard c) {
            // The Wizard is put as the "object" extra without being wrapped. Its type must be
            // one of the kinds that Intent.putExtra accepts, such as Serializable or Parcelable,
            // or the call will not resolve.
            return new Intent(ctx, ActivityTvOptionsCard.class)
                    .putExtra("type", 1004)
                    .putExtra("object", c)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            // Only the long extra is read; any string the activity returns is dropped.
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                        intent.getLongExtra("result_data_long", -1));
            } else return null;
        }

        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) Wizard v) {return null;}

    }

    /**
     * Card type 1003 sends only the wrapped ProviderSettings under "object", the same key
     * TvOptions104Contract uses when it sends an unwrapped ProviderSettings to ActivityTvOptions.
     */
    public static class TvOptionsCard1003Contract extends ActivityResultContract<CategoryWrapper, TvActionResult>{
        @Override
        public Intent createIntent(Context ctx, CategoryWrapper c) {
            return new Intent(ctx, ActivityTvOptionsCard.class)
                    .putExtra("type", 1003)
                    .putExtra("object", c.item)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                        intent.getLongExtra("result_data_long", -1));
            } else return null;
        }

        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) CategoryWrapper v) {return null;}

    }



    /**
     * Card type 1002 for a Channel taken from its wrapper; launching with a null wrapper throws
     * NullPointerException when c.item is read.
     */
    public static class TvOptionsCard1002Contract extends ActivityResultContract<ChannelWrapper, TvActionResult>{
        @Override
        public Intent createIntent(Context ctx, ChannelWrapper c) {
            return new Intent(ctx, ActivityTvOptionsCard.class)
                    .putExtra("type", 1002)
                    .putExtra("object", c.item)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                         intent.getLongExtra("result_data_long", -1));
            } else return null;
        }

        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) ChannelWrapper v) {return null;}

    }

    /**
     * Card type 1001 takes the FolderNode itself, with no wrapper, and sends it as "object"; the
     * overload is chosen from the declared type, so a null node goes out as a null extra.
     */
    public static class TvOptionsCard1001Contract extends ActivityResultContract<FolderNode, TvActionResult>{
        @Override
        public Intent createIntent(Context ctx, FolderNode c) {
            return new Intent(ctx, ActivityTvOptionsCard.class)
                    .putExtra("type", 1001)
                    .putExtra("object", c)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                         intent.getLongExtra("result_data_long", -1));
            } else return null;
        }

        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) FolderNode v) {return null;}

    }


    /**
     * Card type 3001 takes no input and reads back only a string, so resultLong stays null.
     */
    public static class TvOptionsCardContract extends ActivityResultContract<Void, TvActionResult>{
        @Override
        public Intent createIntent(Context ctx, Void c) {
            return new Intent(ctx, ActivityTvOptionsCard.class)
                    .putExtra("type", 3001)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                        intent.getStringExtra("result_data_string"));
            } else return null;
        }

        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) Void v) {return null;}

    }

    /**
     * ActivityTvOptions as type 2000, with no input and a long result.
     */
    public static class TvOptions2000Contract extends ActivityResultContract<Void, TvActionResult>{
        @Override
        public Intent createIntent(Context ctx, Void c) {
            return new Intent(ctx, ActivityTvOptions.class)
                    .putExtra("type", 2000)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                        intent.getLongExtra("result_data_long", -1));
            } else return null;
        }

        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) Void v) {return null;}

    }


    /**
     * ActivityTvOptions as type 3000 with no input; unlike the other contracts it puts no options
     * bundle, so this launch gets no scene-transition options from the contract. The result is
     * read as a string.
     */
    public static class TvOptionsContract extends ActivityResultContract<Void, TvActionResult>{

        @Override
        public Intent createIntent(Context ctx, Void c) {
            return new Intent(ctx, ActivityTvOptions.class)
                    .putExtra("type", 3000);
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                        intent.getStringExtra("result_data_string"));
            } else return null;
        }

        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) Void v) {return null;}

    }

    /**
     * Types 102 and 103 differ only in the type value: both take no input and read back a string.
     */
    public static class TvOptions102Contract extends ActivityResultContract<Void, TvActionResult>{
        @Override
        public Intent createIntent(Context ctx, Void c) {
            return new Intent(ctx, ActivityTvOptions.class)
                    .putExtra("type", 102)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                        intent.getStringExtra("result_data_string"));
            } else return null;
        }

        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) Void v) {return null;}

    }

    public static class TvOptions103Contract extends ActivityResultContract<Void, TvActionResult>{
        @Override
        public Intent createIntent(Context ctx, Void c) {
            return new Intent(ctx, ActivityTvOptions.class)
                    .putExtra("type", 103)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                        intent.getStringExtra("result_data_string"));
            } else return null;
        }

        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) Void v) {return null;}

    }

    /**
     * Type 104 sends the ProviderSettings itself as "object" to ActivityTvOptions and reads back a
     * long.
     */
    public static class TvOptions104Contract extends ActivityResultContract<ProviderSettings, TvActionResult>{
        @Override
        public Intent createIntent(Context ctx, ProviderSettings c) {
            return new Intent(ctx, ActivityTvOptions.class)
                    .putExtra("type", 104)
                    .putExtra("object",c)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                        intent.getLongExtra("result_data_long", -1));
            } else return null;
        }
        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) ProviderSettings v) {return null;}

    }

    /**
     * Type 105 reads back a string, while the 1004 card contract, which also takes a Wizard,
     * reads back a long. Callers must read the field that matches the contract.
     */
    public static class TvOptions105Contract extends ActivityResultContract<Wizard, TvActionResult>{
        /**
         * The same Wizard can be shown by ActivityTvOptions as type 105 here or by
         * ActivityTvOptionsCard as type 1004.
         */
        @Override
        public Intent createIntent(Context ctx, Wizard c) {
            return new Intent(ctx, ActivityTvOptions.class)
                    .putExtra("type", 105)
                    .putExtra("object",c)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                         intent.getStringExtra("result_data_string"));
            } else return null;
        }
        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) Wizard v) {return null;}

    }


    /**
     * Type 203 sends a list of names and one name, and reads back both a string and a long;
     * putStringArrayListExtra accepts only an ArrayList<String>, which the wrapper's names field
     * provides.
     */
    public static class TvOptions203Contract extends ActivityResultContract<NameListWrapper, TvActionResult>{
        @Override
        public Intent createIntent(Context ctx, NameListWrapper c) {
            return new Intent(ctx, ActivityTvOptions.class)
                    .putExtra("type", 203)
                    .putStringArrayListExtra("object", c.names)
                    .putExtra("object2",c.name)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                        intent.getStringExtra("result_data_string"),
                        intent.getLongExtra("result_data_long", -1));
            } else return null;
        }
        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) NameListWrapper v) {return null;}

    }

    /**
     * Type 202 sends a Channel and the dashboard flag, with the flag under "object2" and not under
     * "dashboard" as in the 1000 card and the 200 and 201 modify contracts.
     */
    public static class TvOptions202Contract extends ActivityResultContract<FlaggedItemWrapper, TvActionResult>{
        @Override
        public Intent createIntent(Context ctx, FlaggedItemWrapper c) {
            return new Intent(ctx, ActivityTvOptions.class)
                    .putExtra("type", 202)
                    .putExtra("object",c.item)
                    .putExtra("object2",c.dashboard)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                        intent.getLongExtra("result_data_long", -1));
            } else return null;
        }
        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) FlaggedItemWrapper v) {return null;}

    }

    /**
     * ActivityTvModify as type 200 takes the dashboard flag as a Boolean. Because the argument is
     * a Boolean object, Java picks the Serializable overload of putExtra without unboxing, so a
     * null flag is stored as a null extra.
     */
    public static class TvModify200Contract extends ActivityResultContract<Boolean, TvActionResult>{
        @Override
        public Intent createIntent(Context ctx, Boolean c) {
            return new Intent(ctx, ActivityTvModify.class)
                    .putExtra("type", 200)
                    .putExtra("dashboard", c)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                        intent.getLongExtra("result_data_long", -1));
            } else return null;
        }
        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) Boolean v) {return null;}

    }

    /**
     * Type 201 matches type 200 in input and result; only the type value differs.
     */
    public static class TvModify201Contract extends ActivityResultContract<Boolean, TvActionResult>{
        @Override
        public Intent createIntent(Context ctx, Boolean c) {
            return new Intent(ctx, ActivityTvModify.class)
                    .putExtra("type", 201)
                    .putExtra("dashboard", c)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                        intent.getLongExtra("result_data_long", -1));
            } else return null;
        }
        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) Boolean v) {return null;}

    }

    /**
     * Type 206 sends a Timeshift as "object" to ActivityTvModify and reads back a long.
     */
    public static class TvModify206Contract extends ActivityResultContract<Timeshift, TvActionResult>{
        @Override
        public Intent createIntent(Context ctx, Timeshift c) {
            return new Intent(ctx, ActivityTvModify.class)
                    .putExtra("type",  206)
                    .putExtra("object", c)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                        intent.getLongExtra("result_data_long", -1));
            } else return null;
        }
        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) Timeshift v) {return null;}

    }

    /**
     * Type 205 does the same for a Movie.
     */
    public static class TvModify205Contract extends ActivityResultContract<Movie, TvActionResult>{
        @Override
        public Intent createIntent(Context ctx, Movie c) {
            return new Intent(ctx, ActivityTvModify.class)
                    .putExtra("type",  205)
                    .putExtra("object", c)
                    .putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, makeOptionsBundle(ctx));
        }
        @Override
        public final TvActionResult parseResult(int a, @Nullable Intent intent) {
            if(intent != null && a == Activity.RESULT_OK){
                return new TvActionResult(intent.getIntExtra("action_id", 0),
                        intent.getLongExtra("result_data_long", -1));
            } else return null;
        }
        @Nullable
        @Override
        public SynchronousResult<TvActionResult> getSynchronousResult(
                @NonNull Context ctx,
                @SuppressLint({"UnknownNullness", "MissingNullability"}) Movie v) {return null;}

    }

}
