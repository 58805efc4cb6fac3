package org.xclcharts.chart;

/**
 * Stand-in for the chart library's pie slice (XCL-Charts PieData): the share in percent and the
 * colour of one slice, for the app's pie chart view to draw. Key and label are not drawn.
 */
public class PieData {

    private final double percentage;
    private final int sliceColor;

    public PieData(String key, String label, double percentage, int sliceColor) {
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
