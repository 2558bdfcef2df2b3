/*
 * Adds emoji handling to an EditText by choosing a delegate once, at construction: a pass-through
 * one on API levels below 19, or one that installs an EmojiTextWatcher and the
 * EmojiEditableFactory on the view. The public methods only forward to that delegate. setEnabled
 * toggles the watcher, and the two wrap methods return the given object wrapped in an
 * EmojiKeyListener or EmojiInputConnection. An object that is already wrapped is returned
 * unchanged, so repeated calls don't stack wrappers.
 */
package emoji.widget;

import util.Preconditions;

import android.os.Build;
import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public final class EmojiEditTextHelper {
   private final EmojiEditTextHelper.DisabledEditTextHelper delegate;

   public EmojiEditTextHelper(EditText editText, boolean watcherFlag) {
      Preconditions.checkNotNull(editText, "editText cannot be null");
      // Below API 19 the base helper is used: its setEnabled does nothing and its wrap methods
      // return their arguments unchanged.
      if (Build.VERSION.SDK_INT < 19) {
         this.delegate = new EmojiEditTextHelper.DisabledEditTextHelper();
      } else {
         this.delegate = new EmojiEditTextHelper.EnabledEditTextHelper(editText, watcherFlag);
      }

   }

   public void setEnabled(boolean enabled) {
      this.delegate.setEnabled(enabled);
   }

   public KeyListener wrapKeyListener(KeyListener listener) {
      return this.delegate.wrapKeyListener(listener);
   }

   public InputConnection wrapInputConnection(InputConnection connection, EditorInfo info) {
      // A null connection is returned directly and never reaches the delegate, so
      // EnabledEditTextHelper never wraps null.
      if (connection == null) {
         connection = null;
      } else {
         connection = this.delegate.wrapInputConnection(connection, info);
      }

      return connection;
   }

   static class DisabledEditTextHelper {
      void setEnabled(boolean enabled) {
      }

      KeyListener wrapKeyListener(KeyListener listener) {
         return listener;
      }

      InputConnection wrapInputConnection(InputConnection connection, EditorInfo info) {
         return connection;
      }
   }

   private static class EnabledEditTextHelper extends EmojiEditTextHelper.DisabledEditTextHelper {
      private final EditText editText;
      private final EmojiTextWatcher textWatcher;

      /**
       * Construction changes the view itself: it adds a text watcher and replaces the editable
       * factory. Building a second helper for the same EditText therefore adds a second watcher.
       */
      EnabledEditTextHelper(EditText editText, boolean watcherFlag) {
         this.editText = editText;
         this.textWatcher = new EmojiTextWatcher(editText, watcherFlag);
         editText.addTextChangedListener(this.textWatcher);
         editText.setEditableFactory(EmojiEditableFactory.getInstance());
      }

      @Override
      void setEnabled(boolean enabled) {
         this.textWatcher.setEnabled(enabled);
      }

      @Override
      KeyListener wrapKeyListener(KeyListener listener) {
         // The instanceof check comes first so that a listener which is already wrapped is
         // returned as is. A null listener stays null instead of being wrapped.
         if (listener instanceof EmojiKeyListener) {
            return listener;
         } else if (listener == null) {
            return null;
         } else {
            return new EmojiKeyListener(listener);
         }
      }

      @Override
      InputConnection wrapInputConnection(InputConnection connection, EditorInfo info) {
         if (connection instanceof EmojiInputConnection) {
            return connection;
         } else {
            return new EmojiInputConnection(this.editText, connection, info);
         }
      }
   }
}
