/*
 * Ties the numeric tag type codes 1 to 3 to enum constants and names, with linear lookups by code.
 */
package cn.vallavio.mbpromotion.base.contants.tag;

public enum TagTypeEnum {

    COMMON_TAG(1, "通用标签"),
    CONSUME_TAG(2, "消费标签"),
    CUSTOMIZATION_TAG(3, "自定义标签"),
    ;

    private int type;

    private String name;

    TagTypeEnum(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public static String getName(int type) {
        for (TagTypeEnum te : values()) {
            if (te.getType() == type) {
                return te.getName();
            }
        }
        // Any code other than 1, 2 or 3 falls through to null.
        return null;
    }

    public static TagTypeEnum getType(int type) {
        for (TagTypeEnum te : values()) {
            if (te.getType() == type) {
                return te;
            }
        }
        // Returns null for unknown codes, like getName(int).
        return null;
    }
}
