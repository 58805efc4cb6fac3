package org.xclcharts.a;

/**
 * Stand-in for the chart library's pie slice (XCL-Charts PieData): key, label, share in percent
 * and colour of one slice, for the app's pie chart view to draw.
 */
public class b_2 {

    private final String key;
    private final String label;
    private final double percentage;
    private final int sliceColor;

    public b_2(String key, String label, double percentage, int sliceColor) {
        this.key = key;
        this.label = label;
        this.percentage = percentage;
        this.sliceColor = sliceColor;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public double getPercentage() {
        return percentage;
    }

    public int getSliceColor() {
        return sliceColor;
    }
}
