/*
 * Represents a folder tree node stored through the folder DAO and synced as a record with the
 * serialized keys below. Factory methods build the root, a "level up" entry pointing at a parent,
 * and named folders. Recursive deletion walks the children on a background task, hands each node
 * to the caller's callback, then schedules a delayed sync.
 */
package app.epg2;

import java.util.List;

import com.google.gson.Gson;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings;

import com.google.gson.annotations.SerializedName;
import app.callback.DoneCallback;
import app.callback.ValueCallback;
import app.database.AppDatabase;
import com.google.gson.JsonElement;
import app.model.ProfileRef;
import tasks.CallbackTask;

public class FolderNode extends SyncRecord {
	public static FolderNode createLevelUp(long parentId) {
		return new FolderNode(NodeType.levelup, null, null, parentId);
	}

	public static FolderNode createFolder(String name, long parentId) {
		// Only createFolder and the no-arg constructor set this record type; root and level-up
		// nodes keep it null.
		return new FolderNode(NodeType.folder, "B", name, parentId);
	}

	public static FolderNode createRoot() {
		return new FolderNode(NodeType.root, null, null, 0);
	}

	@SerializedName("name")
	public String name;
	@SerializedName("type_record")
	public String typeRecord;
	@SerializedName("parent_sid")
	public long parentSid;
	@SerializedName("profile_con")
	public ProfileRef profile;

	/**
	 * Transient, so it is not stored. Gson builds objects with the no-arg constructor, so
	 * deserialized nodes come back as folder.
	 */
	public transient NodeType nodeType;

	public static FolderNode fromJson(JsonElement node) {
		try {
			return new Gson().fromJson(node, FolderNode.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public FolderNode() {
		this(NodeType.folder, "B", "", 0);
	}

	public FolderNode(NodeType type, String record, String folderName, long parent) {
		parentSid = parent;
		nodeType = type;
		typeRecord = record;
		name = folderName;
		profile = new ProfileRef();
	}

	@Override
	protected Object[] getHashFields() {
		return new Object[] {name, typeRecord, parentSid};
	}

	public void deleteRecursiveAsync(
			final DoneCallback doneCallback, final ValueCallback
			valueCallback) {
		final FolderNode endNode = this;
		CallbackTask.runAsync(new CallbackTask.Listener() {
			@Override
			public void onRun() {
				// Every node in the subtree goes to valueCallback before the sync is scheduled.
				// doneCallback runs last.
				deleteRecursive(endNode, valueCallback);
				SyncModeSettings.scheduleDelayedSync();
			}

			@Override
			public void onDone() {
				doneCallback.onDone();
			}
		});
	}

	public void deleteRecursive(FolderNode node, ValueCallback valueCallback)
	{
		// Queries the database on the calling thread; deleteRecursiveAsync calls this from onRun.
		// Recursion depth equals the folder nesting depth.
		List<FolderNode> result = AppDatabase.getDatabase().folderDao().getChildren(node.getLocalId());
		for(FolderNode res : result) {
			deleteRecursive(res, valueCallback);
		}
		// Post-order: children are handed over before their parent, and the callback does the
		// actual removal.
		valueCallback.onValue(node);
	}

	public void saveAsync(DoneCallback callback) {
		FolderNode entry = this;

		CallbackTask.runAsync(new CallbackTask.Listener() {
			@Override
			public void onRun() {
				AppDatabase.getDatabase().folderDao().insertFolder(entry);
			}

			@Override
			public void onDone() {
				callback.onDone();
			}
		});
	}

	public enum NodeType {
		root, levelup, folder
	}
}
