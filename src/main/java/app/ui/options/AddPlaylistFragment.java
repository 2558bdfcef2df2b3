/*
 * Offers three ways to supply a playlist source under a header row: a typed URL, a file picked in
 * a file browser, or text from the clipboard. Each path ends the same way. setResult puts the
 * clicked action id and the chosen string on the host activity with RESULT_OK, and
 * finishGuidedStepSupportFragments then closes the steps. The caller can tell from action_id which
 * source the string came from.
 */
package app.ui.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.io.File;
import java.util.List;

import app.filebrowser.FileBrowserCallback;
import app.filebrowser.FileItem;
import app.filebrowser.SelectMode;
import app.filebrowser2.FileBrowserFragment;
import app.iptv.prefs.AppSettings;
import app.tv.settings.BaseSettingsStep;
import app.util.DialogHelper;
import app.util.StringUtils;
import androidx.leanback.widget.GuidedAction;
import app.res.DrawableLoader;
import tv.navigation.GuidedStepUtils;

public class AddPlaylistFragment extends BaseSettingsStep {  
	
	/**
	 * Each branch calls this just before finishGuidedStepSupportFragments, so the result is
	 * already on the activity when the steps close; the text is the URL or the absolute path.
	 */
	private void setResult(int id,String text) {
		Intent intent=new Intent();
		intent.putExtra("action_id",id);
		intent.putExtra("result_data_string",text);
		getActivity().setResult(Activity.RESULT_OK, intent);			
	}	
	
	@Override
	public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
		FragmentActivity activity=getActivity();
		// Id -1 has no case in onGuidedActionClicked, so clicking this header does nothing.
		actions.add(new GuidedAction.Builder(activity)
				.id(-1)
				.title(getString(R.string.wizard_add))
				.build());			
		actions.add(new GuidedAction.Builder(activity)
				.id(1)
				.icon(DrawableLoader.getDrawable(activity,R.drawable.tv_guidedaction_update))
				.title(R.string.menu_add_url)
				.build());
		actions.add(new GuidedAction.Builder(activity)
				.id(2)
				.icon(DrawableLoader.getDrawable(activity,R.drawable.tv_guidedaction_tag))
				.title(R.string.menu_add_file)
				.build());			
		actions.add(new GuidedAction.Builder(activity)
				.id(3)
				.icon(DrawableLoader.getDrawable(activity,R.drawable.tv_guidedaction_on))
				.title(R.string.clipboard)
				.build());
	}
	
    @Override
    public void onGuidedActionClicked(final GuidedAction action) {
    	FragmentActivity activity=getActivity();
    	final int id=(int)action.getId();
 		switch (id) {
 			case 1:
 				DialogHelper.showTextInputDialogFromResources(getActivity(), R.string.wizard_add, R.string.wizard_add_url, R.string.hint_url,R.string.add, R.string.cancel, "http://", new DialogHelper.TextInputListener() {
 					@Override
 					public void onInputConfirmed(String text) {
 						setResult(id,text);
 						finishGuidedStepSupportFragments();
						}
					@Override
					public void onCancel() {
						}
 					});
 				break;
 			case 2: //select file 						
				FileBrowserFragment step=FileBrowserFragment.newInstance(R.string.playlist_selectfile,R.string.empty,R.string.empty,R.drawable.tv_guidestep_folder,
					"liwizard",SelectMode.SelectFile, 0,AppSettings.getFileManagerPath());
				// Only onItemClicked completes the selection; onFileSelected is empty, and loading
				// or error reports are ignored.
				step.setListener(new FileBrowserCallback() {
						@Override
						public void onFileSelected(File file) {
							}
						@Override
						public void onItemClicked(FileItem fileitem) {
							setResult(id,fileitem.getAbsolutePath2()); 
 							finishGuidedStepSupportFragments();
							}
						@Override
						public void setLoading(boolean loading) {
							}
						@Override
						public void showError(String error) {
							}
					 });
				GuidedStepUtils.showGuidedStepFragment(getParentFragmentManager(), step);
 				break;
 			case 3: //paste from clipboard
 				// Clipboard text is accepted only if StringUtils.isUrl passes; otherwise a warning
 				// toast is shown and the step stays open.
 				String text=StringUtils.getClipboardText(activity);
 				if (StringUtils.isUrl(text)) {
 					setResult(id,text);
 					finishGuidedStepSupportFragments();
 				} else {
 					ToastExtended.showWarning(activity,R.string.toast_clipboard_notvalid);
 				}
 				break;	
			}			
	}
}
