package org.xclcharts.a;

/**
 * Stand-in for the chart library's pie slice (XCL-Charts PieData): the share in percent and the
 * colour of one slice, for the app's pie chart view to draw. Key and label are not drawn.
 */
public class b_2 {

    private final double percentage;
    private final int sliceColor;

    public b_2(String key, String label, double percentage, int sliceColor) {
        this.percentage = percentage;
        this.sliceColor = sliceColor;
    }

    public double getPercentage() {
        return percentage;
    }

    public int getSliceColor() {
        return sliceColor;
    }
}
