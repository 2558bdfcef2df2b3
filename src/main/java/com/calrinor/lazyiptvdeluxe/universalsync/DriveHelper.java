/*
 * Moves gzip-compressed sync data between the app's cache directory and the Drive appDataFolder
 * space through the REST client. A caller signs in through getSignInClient, then calls initDrive
 * or restoreSignIn so the drive field is built; each Drive request depends on that field. Remote
 * operations first resolve a file ID by name with findFileId, then update, create, download or
 * delete that ID. Local staging uses fixed cache paths that each getter deletes before returning,
 * so every call starts from an absent file at the same path. Upload and delete methods log
 * failures and return false, while download and findFileId rethrow.
 */
package com.calrinor.lazyiptvdeluxe.universalsync;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.FileList;
import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collections;

import app.sync.SyncManager;

import app.util.ArchiveUtils;
import app.util.StringUtils;

/**
 * Reads, writes and deletes sync files in the Drive app data folder via the REST API.
 */
public class DriveHelper
{
    /**
     * Name of the main sync file in the app data folder; upload always stores the archive under
     * this name.
     */
    public static final String FILE_NAME = "lazyiptvdeluxe_usync" + ".gz";

    public static final String BACKUP_NAME_FORMAT = "lazyiptvdeluxe_usync" + "{s}.gz";

    /**
     * Root URL of the Drive service; Google's unless pointed at a local replacement.
     */
    public static String DRIVE_ROOT_URL = Drive.DEFAULT_ROOT_URL;


    /**
     * Returns the cache path lid.tmp after deleting any old file there, without creating a new
     * one. saveToLocal uses it for plain text before packing, and download uses it as the unzip
     * target.
     */
    public static File getTmpFile()
    {
        File tmp = new File(BaseApplication.getCacheDirectory(), "lid.tmp");
        if (tmp.exists()) tmp.delete();
        return tmp;
    }

    /**
     * Replaces the content and metadata of an existing file by ID and hands back the ID Drive
     * reports, which uploadFile tests for emptiness.
     */
    private String updateFile(String fileID, com.google.api.services.drive.model.File tempFile, FileContent fileContent) throws Exception
    {
        com.google.api.services.drive.model.File fl = drive.files().update(fileID, tempFile, fileContent).execute();
        return fl.getId();
    }

    /**
     * Creates a new file and asks for only the listed fields in the reply;
     * setIgnoreDefaultVisibility tells Drive to skip domain default sharing for it.
     */
    private String createFile(com.google.api.services.drive.model.File tempFile, FileContent fileContent, String fields) throws Exception
    {
        com.google.api.services.drive.model.File file = drive.files().create(tempFile, fileContent)
                .setFields(fields)
                .setIgnoreDefaultVisibility(true)
                .execute();
        return file.getId();
    }

    /**
     * Null until initDrive runs; every remote method dereferences it, so initDrive or
     * restoreSignIn must come first.
     */
    private Drive drive;


    private Context context;
    private String appName;

    /**
     * Keeps the context for sign-in lookups and reads the app name, which initDrive gives the
     * Drive client as its application name.
     */
    public DriveHelper(Context context)
    {
        this.context = context;
        appName = context.getString(R.string.app_name);
    }

    /**
     * The credential is limited to the DRIVE_APPDATA scope, so the client reaches only the hidden
     * app data folder.
     */
    public static GoogleAccountCredential getCredential(Context context)
    {
        return GoogleAccountCredential.usingOAuth2(
                context, Arrays.asList(DriveScopes.DRIVE_APPDATA));
    }

    /**
     * Requests the same app-data scope plus the email address that getAccountEmail later reads.
     */
    public static GoogleSignInClient getSignInClient(Activity activity)
    {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                .requestEmail()
                .build();
        return GoogleSignIn.getClient(activity, signInOptions);
    }


    /**
     * Returns null when no account has signed in yet.
     */
    public static String getAccountEmail(Context context)
    {
        String email = null;
        GoogleSignInAccount acc = GoogleSignIn.getLastSignedInAccount(context);
        if (acc != null)
        {
            email = acc.getEmail();
        }
        return email;
    }

    /**
     * Cache path lid.gz, cleared first; it holds the packed text in saveToLocal and the downloaded
     * archive in download.
     */
    public static File getGzFile()
    {
        File file = new File(BaseApplication.getCacheDirectory(), "lid.gz");
        if (file.exists()) file.delete();
        return file;
    }

    public static File getJsonTempFile()
    {
        File file = new File(BaseApplication.getCacheDirectory(), "lid_temp.json");
        if (file.exists()) file.delete();
        return file;
    }

    /**
     * Fetches only modifiedTime and size. It returns the pair (size in bytes, modified time in
     * milliseconds since the epoch), or null when Drive returns no metadata.
     */
    private Pair<Long, Long> getFileSizeAndTime(String fileID) throws Exception
    {
        com.google.api.services.drive.model.File info = drive.files().get(fileID)
                .setFields("modifiedTime,size")
                .execute();
        if (info != null)
        {
            return Pair.create(info.getSize(), info.getModifiedTime().getValue());
        }
        return null;
    }

    /**
     * Writes the text to lid.tmp, gzips it into lid.gz and returns that file. Any exception or a
     * failed gzip gives null, which uploadFile treats as nothing to send.
     */
    public static File saveToLocal(String content)
    {
        try
        {
            File source = getTmpFile();
            File target = getGzFile();
            FileWriter writer = new FileWriter(source);
            writer.write(content);
            writer.close();
            boolean res = ArchiveUtils.gzipFile(source, target);
            if (res) return target;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    private void deleteFile(String fileID) throws Exception
    {
        drive.files().delete(fileID).execute();
    }

    /**
     * Returns the ID of the first appDataFolder file whose name equals fileName exactly, or null
     * when none matches. Drive errors are logged and rethrown.
     */
    @Nullable
    public String findFileId(String fileName) throws Exception
    {
        String fid = null;
        try
        {
            // Pages of 10 files are read in turn until a matching file is found.
            String pageToken = null;
            do
            {
                FileList result = drive.files().list()
                        .setSpaces("appDataFolder")
                        .setFields("nextPageToken, files(id, name)")
                        .setPageSize(10)
                        .setPageToken(pageToken)
                        .execute();
                for (com.google.api.services.drive.model.File file : result.getFiles())
                {
                    // Names are not unique in Drive; the first match wins.
                    if (file.getName().equals(fileName))
                    {
                        fid = file.getId();
                        break;
                    }
                }
                // The loop ends on a match or when no next-page token remains. For example, 25
                // files with no match take at most three requests.
                pageToken = result.getNextPageToken();
            }
            while (fid == null && pageToken != null);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw ex;
        }

        return fid;
    }

    /**
     * Resolves the ID by name and returns its size and time from getFileSizeAndTime; any exception
     * is logged and becomes null.
     */
    public Pair<Long, Long> getRemoteInfo(String fileName)
    {
        try
        {
            String fid = findFileId(fileName);
            return getFileSizeAndTime(fid);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the Drive client for the account. DRIVE_ROOT_URL is read at this moment, so changing
     * it later affects only clients built afterwards.
     */
    public void initDrive(GoogleSignInAccount account)
    {
        GoogleAccountCredential credential = getCredential(context);
        credential.setSelectedAccount(account.getAccount());
        drive = new Drive.Builder(
                AndroidHttp.newCompatibleTransport(),
                JacksonFactory.getDefaultInstance(),
                credential)
                .setRootUrl(DRIVE_ROOT_URL)
                .setApplicationName(appName)
                .build();
    }

    /**
     * True when Google sign-in has a cached account; it does not check whether drive has been
     * built.
     */
    public boolean isSignedIn()
    {
        return (GoogleSignIn.getLastSignedInAccount(context) != null);
    }

    /**
     * Rebuilds the Drive client from the last signed-in account. It returns false when there is
     * none, and drive is then left as it was.
     */
    public boolean restoreSignIn()
    {
        GoogleSignInAccount acc = GoogleSignIn.getLastSignedInAccount(context);
        if (acc != null)
        {
            initDrive(acc);
            return true;
        }
        return false;
    }

    //region UPLOAD OR DOWNLOAD COMPRESSED FILE

    /**
     * check that a compressed sync file unpacks and holds tables, then upload it on google drive
     */
    public boolean upload(File localFile)
    {
        try
        {
            if (localFile.exists())
            {
                // The archive is first unpacked into lid_temp.json. It is uploaded only if gunzip
                // succeeds and SyncManager finds tables in it, so this path does not send an
                // archive that fails to unpack or has no tables.
                File temp = getJsonTempFile();
                if (ArchiveUtils.gunzipFile(localFile, temp) != null && SyncManager.hasTables(temp))
                    return uploadFile(FILE_NAME, localFile);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * download a file from google drive and uncompress it
     *
     * @return - text of the uncompressed file, or null when there is no such file; a failed
     * download or an unreadable file throws
     */
    public String download(String fileName) throws Exception
    {
        String json = null;
        try
        {
            // When not signed in, the result is null, the same as for a missing file.
            if (isSignedIn())
            {
                String fid = findFileId(fileName);
                if (!TextUtils.isEmpty(fid))
                {
                    // download gziped file
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // The whole remote file is buffered in memory, then written to lid.gz and
                    // unpacked into lid.tmp.
                    drive.files().get(fid).executeMediaAndDownloadTo(outputStream);
                    File source = getGzFile();
                    File target = getTmpFile();
                    outputStream.writeTo(new FileOutputStream(source));
                    // unzip it
                    if (ArchiveUtils.gunzipFile(source, target) != null) json = StringUtils.readFileText(target);
                    else throw new Exception("unreadable " + fileName);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        return json;
    }
//endregion

    //region DOWLOAD OR UPLOAD SIMPLE FILE
    public boolean uploadFile(String remoteFileName, File localFile)
    {
        try
        {
            if (localFile != null && isSignedIn())
            {
                String presentFileID = findFileId(remoteFileName);
                // The metadata marks the file as gzip and stops viewers from copying its content.
                com.google.api.services.drive.model.File fileMeta = new com.google.api.services.drive.model.File()
                        .setName(remoteFileName)
                        .setViewersCanCopyContent(false)
                        .setMimeType("application/gzip");

                FileContent fileContent = new FileContent("application/gzip", localFile);
                String newFileID = null;

                if (!TextUtils.isEmpty(presentFileID))
                {
                    newFileID = updateFile(presentFileID, fileMeta, fileContent);
                }
                else
                {
                    // Parents are set only on create; the update call leaves the file where it
                    // already is.
                    fileMeta.setParents(Collections.singletonList("appDataFolder"));
                    newFileID = createFile(fileMeta, fileContent, "id, parents");
                }
                if (!TextUtils.isEmpty(newFileID))
                {
                    return true;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Saves the raw remote bytes to output without unpacking; no sign-in, no such file or any
     * error gives false.
     */
    public boolean downloadFile(String fileName, File output)
    {
        boolean res = false;
        try
        {
            if (isSignedIn())
            {
                String fileID = findFileId(fileName);
                if (!TextUtils.isEmpty(fileID))
                {
                    // download file
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    drive.files().get(fileID).executeMediaAndDownloadTo(outputStream);
                    outputStream.writeTo(new FileOutputStream(output));
                    // Success is judged only by the output file existing after the write.
                    res = output.exists();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return res;
    }
    //endregion


    public boolean uploadContent(String remoteFileName, String content)
    {
        File contentFile = saveToLocal(content);
        return uploadFile(remoteFileName, contentFile);
    }

    /**
     * Deletes the first file matching the name. It returns true only when a file was found and the
     * delete call raised no error.
     */
    public boolean deleteRemote(String fileName)
    {
        try
        {
            String fID = findFileId(fileName);
            if (!TextUtils.isEmpty(fID))
            {
                deleteFile(fID);
                return true;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }
}
