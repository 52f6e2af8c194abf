/*
 * Plain value holder for one entitlement whose equality, hash code and string form all cover the
 * same four fields, so instances can serve as keys in hash-based collections.
 */
package pl.selmelor.mojegotowanie.entitlement;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class Entitlement
{
	public String productId = null;
	public String type = null;
	public String subscriberId = null;
	public String subscriberType = null;

	@Override
	public String toString()
	{
		return MoreObjects.toStringHelper(this)
				.add("productId", productId)
				.add("type", type)
				.add("subscriberId", subscriberId)
				.add("subscriberType", subscriberType)
				.toString();
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(productId, type, subscriberId, subscriberType);
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean isEqual = false;
		if(obj instanceof Entitlement)
		{
			Entitlement e = (Entitlement) obj;
			// Objects.equal treats two nulls as equal, so two freshly created instances with every
			// field null compare equal.
			if(Objects.equal(productId, e.productId) && Objects.equal(type, e.type) && Objects.equal(subscriberId, e.subscriberId) &&
					Objects.equal(subscriberType, e.subscriberType))
			{
				isEqual = true;
			}
		}
		return isEqual;
	}
}
