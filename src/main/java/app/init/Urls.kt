/*
 * Holds fixed page addresses for the agreement, privacy, permission, third-party,
 * personal-information and license pages.
 */
package app.init

object Urls {
    val agreementUrl = "https://news.example/app/agree.html"
    val privacyUrl = "https://news.example/app/privacy.html"
    val permissionUrl = "https://news.example/app/permission.html"
    val thirdPartyUrl = "https://news.example/app/third_party.html"
    val personalInfoUrl = "https://news.example/app/personal_information.html"
    val licensesUrl = "https://news.example/licenses/index.html"
}
