/*
 * Lets a class act like an enum that can be extended. Each value passes its subclass's Registry to
 * the constructor, which records it there by name. The registry can then list every value built so
 * far, find a value by name and check whether a name exists.
 */
package th.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 可扩展的枚举基类：每个取值有名称与显示文字，并登记在其子类自己的 {@link Registry} 中。
 */
public abstract class BaseEnum<T extends BaseEnum<T>> {

	/**
	 * 一个枚举类的全部取值，按名称查找，保持登记顺序。
	 */
	public static class Registry<T extends BaseEnum<T>> {
		/**
		 * Keeps insertion order. A second value with the same name replaces the first in lookups
		 * but keeps the first one's place in all().
		 */
		private final Map<String, T> values = new LinkedHashMap<String, T>();

		@SuppressWarnings("unchecked")
		void register(BaseEnum<T> value) {
			values.put(value.name(), (T) value);
		}

		public Set<T> all() {
			return Collections.unmodifiableSet(new LinkedHashSet<T>(values.values()));
		}

		/**
		 * 按名称取值；名称未登记时抛出 IllegalArgumentException，与 Enum.valueOf 相同。
		 */
		public T get(String name) {
			T value = values.get(name);
			if (value == null) {
				throw new IllegalArgumentException("No enum value " + name);
			}
			return value;
		}

		public T get(String name, T defaultValue) {
			// A null name gives the default without a lookup.
			T value = name == null ? null : values.get(name);
			return value == null ? defaultValue : value;
		}

		public boolean contains(String name) {
			return values.containsKey(name);
		}
	}

	private final String name;
	private final String label;

	protected BaseEnum(Registry<T> registry, String name, String label) {
		this.name = name;
		this.label = label;
		registry.register(this);
	}

	public String name() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return name;
	}
}
