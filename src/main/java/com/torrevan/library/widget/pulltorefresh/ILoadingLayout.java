package com.torrevan.library.widget.pulltorefresh;

/**
 * The labels a loading layout (header or footer) shows while pulled, ready to release and
 * refreshing.
 */
public interface ILoadingLayout {

    void setPullLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);
}
