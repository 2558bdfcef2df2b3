/*
 * Input filter that runs EmojiCompat.process over inserted text once EmojiCompat has loaded. While
 * loading is pending, it passes text through unchanged and registers a single lazily created
 * callback. When loading finishes, that callback reprocesses the whole text of the view and
 * restores the selection. The callback holds the view and the filter only weakly, and it acts only
 * if this same filter is still installed on the view.
 */
package emoji.widget;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

final class EmojiInputFilter implements InputFilter {
   private final TextView textView;
   /**
    * Created on first use by getInitCallback, so every later registration passes the same callback
    * object.
    */
   private EmojiCompat.InitCallback initCallback;

   EmojiInputFilter(TextView textView) {
      this.textView = textView;
   }

   private EmojiCompat.InitCallback getInitCallback() {
      if (this.initCallback == null) {
         this.initCallback = new EmojiInputFilter.ReprocessOnInitCallback(this.textView, this);
      }

      return this.initCallback;
   }

   /**
    * Selection offsets of -1 mean there is no selection. If both offsets are valid, the range is
    * restored. If only one is valid, the cursor is collapsed to that offset. If neither is valid,
    * nothing is changed.
    */
   static void setSelectionSafely(Spannable spannable, int start, int end) {
      if (start >= 0 && end >= 0) {
         Selection.setSelection(spannable, start, end);
      } else if (start >= 0) {
         Selection.setSelection(spannable, start);
      } else if (end >= 0) {
         Selection.setSelection(spannable, end);
      }

   }

   public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      if (this.textView.isInEditMode()) {
         return source;
      } else {
         int loadState = EmojiCompat.get().getLoadState();
         // These are EmojiCompat load states. In state 1 (succeeded) the text is processed. In
         // state 0 (loading) and state 3 (default) the code falls through to register the
         // callback. Any other state, such as failed, returns the source untouched.
         if (loadState != 0) {
            if (loadState != 1) {
               if (loadState != 3) {
                  return source;
               }
            } else {
               boolean shouldProcess = true;
               // This skips the case where the view's own text is being set into an empty buffer,
               // leaving that text unprocessed here.
               if (dend == 0 && dstart == 0 && dest.length() == 0 && source == this.textView.getText()) {
                  shouldProcess = false;
               }

               if (shouldProcess && source != null) {
                  CharSequence text = source;
                  // Only the inserted range start..end is copied out, so process sees exactly the
                  // new characters, and its result replaces that range.
                  if (start != 0 || end != source.length()) {
                     text = source.subSequence(start, end);
                  }

                  return EmojiCompat.get().process(text, 0, text.length());
               }

               return source;
            }
         }

         // Reprocess the whole text once initialization has finished
         EmojiCompat.get().registerInitCallback(this.getInitCallback());
         return source;
      }
   }

   /**
    * The references are weak so that a callback still registered with the EmojiCompat singleton
    * does not keep the view or the filter alive. If either has been collected, get returns null
    * and hasFilter returns false.
    */
   private static class ReprocessOnInitCallback extends EmojiCompat.InitCallback {
      private final Reference<TextView> viewRef;
      private final Reference<EmojiInputFilter> filterRef;

      ReprocessOnInitCallback(TextView view, EmojiInputFilter filter) {
         this.viewRef = new WeakReference<>(view);
         this.filterRef = new WeakReference<>(filter);
      }

      /**
       * The filter is matched by identity, so reprocessing happens only while this exact filter
       * instance is still installed on the view. A null view, a null filter or a null filters
       * array all count as not installed.
       */
      private boolean hasFilter(TextView view, InputFilter filter) {
         if (filter != null && view != null) {
            InputFilter[] filters = view.getFilters();
            if (filters == null) {
               return false;
            } else {
               for(int i = 0; i < filters.length; ++i) {
                  if (filters[i] == filter) {
                     return true;
                  }
               }
            }
         }

         return false;
      }

      @Override
      public void onInitialized() {
         super.onInitialized();
         TextView view = this.viewRef.get();
         if (this.hasFilter(view, this.filterRef.get())) {
            if (view.isAttachedToWindow()) {
               CharSequence text = EmojiCompat.get().process(view.getText());
               // The selection is read from the processed text before setText is called, and
               // afterwards it is reapplied only if that text is Spannable. setSelectionSafely
               // skips offsets of -1.
               int selectionStart = Selection.getSelectionStart(text);
               int selectionEnd = Selection.getSelectionEnd(text);
               view.setText(text);
               if (text instanceof Spannable) {
                  EmojiInputFilter.setSelectionSafely((Spannable)text, selectionStart, selectionEnd);
               }

            }
         }
      }
   }
}
