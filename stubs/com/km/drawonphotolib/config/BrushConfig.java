// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the last chosen brush
// settings, handed to the next ColorPalette.
package com.km.drawonphotolib.config;

public class BrushConfig {
    private int alpha, hardness, size, spacing, flow;

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setHardness(int hardness) {
        this.hardness = hardness;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public int getHardness() {
        return hardness;
    }

    public int getSize() {
        return size;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getFlow() {
        return flow;
    }
}
