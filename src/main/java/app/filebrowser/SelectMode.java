/*
 * Three selection modes: folder selection, file selection and file upload.
 */
package app.filebrowser;

public enum SelectMode {
    SelectFolder,
    SelectFile,
    UploadFile
}
