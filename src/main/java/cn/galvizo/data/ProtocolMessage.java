/*
 * Reads and writes a named message: a string, an int kind, then a length-prefixed list of ints.
 * readFrom and writeTo use the same field order. Both report failure by returning false instead of
 * throwing.
 */
package cn.galvizo.data;

import java.util.Arrays;

public final class ProtocolMessage {
	protected int[] values = new int[0];
	protected int kind = 0;
	protected int count = 0;
	protected String name = "";

	public final String getName() {

		return this.name;
	}

	public final void setKind(int kind) {

		this.kind = kind;
	}

	public final void setName(String name) {

		this.name = name;
	}

	public final void setValues(int[] values) {

		// A null becomes an empty array, so count always matches values.length after this call.
		this.values = (values != null ? values : new int[0]);

		this.count = (values != null ? values.length : 0);
	}

	public final boolean readFrom(DataReader d) {

		try {

			this.name = d.readString();
			this.kind = d.readInt();

			this.count = d.readInt();
			// A negative count is rejected, but name, kind and count have already been overwritten
			// by then.
			if (this.count < 0) {

				return false;
			}

			// The array starts at no more than 1024 slots and doubles up to count, so a huge
			// declared count only grows as ints actually arrive; for 3000 the sizes are 1024,
			// 2048, then 3000.
			int[] read = new int[Math.min(this.count, 1024)];
			for (int i = 0; i < this.count; ++i) {

				if (i == read.length) {

					read = Arrays.copyOf(read,
							(int) Math.min(this.count, 2L * read.length));
				}
				read[i] = d.readInt();
			}
			this.values = read;

			return true;

		} catch (Exception e) {

			e.printStackTrace();
		}

		return false;
	}

	public final boolean writeTo(DataWriter d) {

		try {

			d.writeUTF(this.name);
			d.writeInt(this.kind);

			// The length written comes from the array, not from count.
			d.writeInt(this.values.length);

			for (int i = 0; i < this.values.length; ++i) {

				d.writeInt(this.values[i]);
			}

			return true;

		} catch (Exception e) {

			e.printStackTrace();
		}

		return false;
	}

	public final int getCount() {

		return this.count;
	}

	public final int[] getValues() {

		return this.values;
	}
}
