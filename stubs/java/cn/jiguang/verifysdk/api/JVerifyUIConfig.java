// Stand-in for JVerification (cn.jiguang.verifysdk.api.JVerifyUIConfig), which no registry serves: the look
// of the one-click login page, collected by its Builder. The stand-in never shows that page (see
// JVerificationInterface), so the values are only kept.
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Each Builder setter stores its value and returns the builder, and build wraps that same builder;
 * nothing here reads the values back.
 */
public class JVerifyUIConfig {

    private final Builder builder;

    private JVerifyUIConfig(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        String authBGImgPath;
        boolean navTransparent;
        boolean statusBarHidden;
        boolean navHidden;
        boolean logoHidden;
        int dialogWidth, dialogHeight, dialogOffsetX, dialogOffsetY;
        boolean dialogBottom;
        int numberColor, numberSize, numFieldOffsetY;
        boolean numberTextBold;
        int sloganTextColor, sloganOffsetY, sloganTextSize;
        List<PrivacyBean> privacyBeans = new ArrayList<>();
        int privacyMarginL, privacyMarginR, privacyTopOffsetY, privacyCheckboxSize, privacyTextSize;
        String uncheckedImgPath, checkedImgPath;
        boolean privacyWithBookTitleMark;
        String privacyTextStart, privacyTextEnd;
        boolean hintToastEnabled;
        Toast hintToast;
        int appPrivacyBaseColor, appPrivacyLinkColor;
        String logBtnText, logBtnImgPath;
        int logBtnOffsetY, logBtnTextColor, logBtnHeight, logBtnTextSize;
        final List<View> customViews = new ArrayList<>();

        public Builder setAuthBGImgPath(String path) {
            authBGImgPath = path;
            return this;
        }

        public Builder setNavTransparent(boolean transparent) {
            navTransparent = transparent;
            return this;
        }

        public Builder setStatusBarHidden(boolean hidden) {
            statusBarHidden = hidden;
            return this;
        }

        public Builder setNavHidden(boolean hidden) {
            navHidden = hidden;
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            logoHidden = hidden;
            return this;
        }

        public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean isBottom) {
            dialogWidth = width;
            dialogHeight = height;
            dialogOffsetX = offsetX;
            dialogOffsetY = offsetY;
            dialogBottom = isBottom;
            return this;
        }

        public Builder setNumberColor(int color) {
            numberColor = color;
            return this;
        }

        public Builder setNumberSize(int size) {
            numberSize = size;
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            numFieldOffsetY = offsetY;
            return this;
        }

        public Builder setNumberTextBold(boolean bold) {
            numberTextBold = bold;
            return this;
        }

        public Builder setSloganTextColor(int color) {
            sloganTextColor = color;
            return this;
        }

        public Builder setSloganOffsetY(int offsetY) {
            sloganOffsetY = offsetY;
            return this;
        }

        public Builder setSloganTextSize(int size) {
            sloganTextSize = size;
            return this;
        }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> beans) {
            privacyBeans = beans;
            return this;
        }

        public Builder setPrivacyMarginL(int margin) {
            privacyMarginL = margin;
            return this;
        }

        public Builder setPrivacyMarginR(int margin) {
            privacyMarginR = margin;
            return this;
        }

        public Builder setPrivacyTopOffsetY(int offsetY) {
            privacyTopOffsetY = offsetY;
            return this;
        }

        public Builder setPrivacyCheckboxSize(int size) {
            privacyCheckboxSize = size;
            return this;
        }

        public Builder setUncheckedImgPath(String path) {
            uncheckedImgPath = path;
            return this;
        }

        public Builder setCheckedImgPath(String path) {
            checkedImgPath = path;
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            privacyTextSize = size;
            return this;
        }

        public Builder setPrivacyWithBookTitleMark(boolean withMark) {
            privacyWithBookTitleMark = withMark;
            return this;
        }

        public Builder enableHintToast(boolean enabled, Toast toast) {
            hintToastEnabled = enabled;
            hintToast = toast;
            return this;
        }

        public Builder setPrivacyText(String start, String end) {
            privacyTextStart = start;
            privacyTextEnd = end;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            appPrivacyBaseColor = baseColor;
            appPrivacyLinkColor = linkColor;
            return this;
        }

        public Builder setLogBtnText(String text) {
            logBtnText = text;
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            logBtnOffsetY = offsetY;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            logBtnHeight = height;
            return this;
        }

        public Builder setLogBtnImgPath(String path) {
            logBtnImgPath = path;
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            logBtnTextSize = size;
            return this;
        }

        /**
         * Only the view is kept, and finishFlag and callback are dropped, so a click is never
         * reported here, unlike the SDK, which calls the callback when that view on its login page
         * is clicked.
         */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            customViews.add(view);
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
