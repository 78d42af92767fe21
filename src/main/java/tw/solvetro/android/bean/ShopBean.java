package tw.solvetro.android.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A commodity of a shop; in the cart it also carries the count bought and the tick.
 */
public class ShopBean implements Serializable {

    /** "101", "102" or "103". */
    private String Typename = "";
    /** Image URLs, comma separated. */
    private String Img;
    private String ResourcesName;
    private double ResourcesSalePrice;
    private int Inventory;
    /** Name of the shop, used to group the cart. */
    private String Shop = "";
    private int BuyCount;
    private boolean select;


    public String getTypename() {
        return Typename;
    }

    public String getImg() {
        return Img;
    }

    public String getResourcesName() {
        return ResourcesName;
    }

    public double getResourcesSalePrice() {
        return ResourcesSalePrice;
    }

    public int getInventory() {
        return Inventory;
    }

    public String getShop() {
        return Shop;
    }

    public int getBuyCount() {
        return BuyCount;
    }

    public void setBuyCount(int buyCount) {
        BuyCount = buyCount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** The same commodity: the same shop and name, however often it is fetched. */
    @Override
    public boolean equals(Object o) {
        return o instanceof ShopBean && Objects.equals(Shop, ((ShopBean) o).Shop) && Objects.equals(ResourcesName, ((ShopBean) o).ResourcesName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(Shop, ResourcesName);
    }
}
