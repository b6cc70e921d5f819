/*
 * Holds one ad creative's package name, description, landing and image URLs, plus show and click
 * counters that start at zero and are written only through their setters; the landing URL is the
 * one text field that can change after construction.
 */
package app.ad;

public class AdCreative {
    private String packageName;
    private String description;
    private String landingUrl;
    private String imageUrl;
    private int clickCount = 0;
    private int showCount = 0;

    public AdCreative(String packageName, String description, String landingUrl, String imageUrl){
        this.packageName = packageName;
        this.description = description;
        this.landingUrl = landingUrl;
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
