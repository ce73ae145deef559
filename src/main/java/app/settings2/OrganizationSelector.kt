/*
 * Lambda that maps each Organization to its key property.
 */
package app.settings2

import com.cyriro.android.api.common.Organization

internal val OrganizationSelector = { organization: Organization -> organization.key }
