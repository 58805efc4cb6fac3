package com.torrevan.library.widget.snackbar;

/**
 * 提示条类型, sets the bar's background colour.
 */
public enum SnackbarType {
    WARNING,
    SUCCESS
}
