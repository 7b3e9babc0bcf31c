/*
 * Stand-in for the settings of the camera QR/barcode scanner library (a modified copy the app was built
 * with; served by no registry). The values describe the scanner screen; with no camera here (see
 * QrManager) they are only kept.
 */
package cn.bertsir.zbar;

/**
 * A chained builder fills a settings object: each setter stores one value and returns the builder,
 * and create returns the single QrConfig that builder holds, so setter calls made after create
 * still change it.
 */
public class QrConfig {

    String desText;
    boolean showDes;
    boolean showLight;
    boolean showTitle;
    boolean showAlbum;
    int cornerColor;
    int lineColor;
    int lineSpeed;
    int scanType;
    boolean playSound;
    String titleText;
    int titleBackgroudColor;
    int titleTextColor;

    public static class Builder {

        private final QrConfig config = new QrConfig();

        public Builder setDesText(String desText) {
            config.desText = desText;
            return this;
        }

        public Builder setShowDes(boolean showDes) {
            config.showDes = showDes;
            return this;
        }

        public Builder setShowLight(boolean showLight) {
            config.showLight = showLight;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            config.showTitle = showTitle;
            return this;
        }

        public Builder setShowAlbum(boolean showAlbum) {
            config.showAlbum = showAlbum;
            return this;
        }

        public Builder setCornerColor(int cornerColor) {
            config.cornerColor = cornerColor;
            return this;
        }

        public Builder setLineColor(int lineColor) {
            config.lineColor = lineColor;
            return this;
        }

        public Builder setLineSpeed(int lineSpeed) {
            config.lineSpeed = lineSpeed;
            return this;
        }

        public Builder setScanType(int scanType) {
            config.scanType = scanType;
            return this;
        }

        public Builder setPlaySound(boolean playSound) {
            config.playSound = playSound;
            return this;
        }

        public Builder setTitleText(String titleText) {
            config.titleText = titleText;
            return this;
        }

        public Builder setTitleBackgroudColor(int titleBackgroudColor) {
            config.titleBackgroudColor = titleBackgroudColor;
            return this;
        }

        public Builder setTitleTextColor(int titleTextColor) {
            config.titleTextColor = titleTextColor;
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}
