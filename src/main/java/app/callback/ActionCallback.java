package app.callback;

public interface ActionCallback {
    void onCancel();

    void onAction();
}
