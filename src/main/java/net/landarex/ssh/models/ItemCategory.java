package net.landarex.ssh.models;

/**
 * One category row for AdapterCategory: a name and how many entries it holds.
 */
public class ItemCategory {
    private String category_name;
    private int radio_count;

    /**
     * Both values are kept as given; nothing here rejects a null name or a negative count.
     */
    public ItemCategory(String category_name, int radio_count) {
        this.category_name = category_name;
        this.radio_count = radio_count;
    }

    public String getCategory_name() {
        return this.category_name;
    }

    public int getRadio_count() {
        return this.radio_count;
    }
}
