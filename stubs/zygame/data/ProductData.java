// Stand-in for zygame.data.ProductData, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.data;

/**
 * One product the game sells.
 */
public class ProductData {

    private final double price;
    private final String name;
    private final String desc;

    /** Host side: price in yuan, name and description. */
    public ProductData(double price, String name, String desc) {
        this.price = price;
        this.name = name;
        this.desc = desc;
    }

    /** Price in yuan. */
    public double getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
