// Stand-in for the maker's common library (not served by any registry): property copying between beans (Spring BeanUtils).
package cn.vallavio.nbbaby.common.utils;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

public final class BeanCopyUtil {
    private BeanCopyUtil() {
    }

    /** A new target instance with the same-named properties of source; null for a null source. */
    public static <T> T copySingle(Object source, Class<T> targetClass) {
        if (source == null) {
            return null;
        }
        T target = BeanUtils.instantiateClass(targetClass);
        BeanUtils.copyProperties(source, target);
        return target;
    }

    public static <T> List<T> copyList(List<?> sources, Class<T> targetClass) {
        List<T> targets = new ArrayList<>();
        if (sources != null) {
            for (Object source : sources) {
                targets.add(copySingle(source, targetClass));
            }
        }
        return targets;
    }

    /** Copies the source's non-null properties onto target, leaving target's others as they are. */
    public static void copyPropertiesIgnoreNull(Object source, Object target) {
        BeanWrapper wrapper = new BeanWrapperImpl(source);
        List<String> nullNames = new ArrayList<>();
        for (PropertyDescriptor descriptor : wrapper.getPropertyDescriptors()) {
            if (wrapper.isReadableProperty(descriptor.getName()) && wrapper.getPropertyValue(descriptor.getName()) == null) {
                nullNames.add(descriptor.getName());
            }
        }
        BeanUtils.copyProperties(source, target, nullNames.toArray(new String[0]));
    }
}
