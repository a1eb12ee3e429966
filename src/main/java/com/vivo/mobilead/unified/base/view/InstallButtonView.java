package com.vivo.mobilead.unified.base.view;

/** A view that shows the install state of an advertised app (its download button). */
public interface InstallButtonView {
    void setInstallText(String text);

    CharSequence getText();
}
