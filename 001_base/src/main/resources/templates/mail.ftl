<html>
<body style="margin:0;background:#ffffff;">
<table width="360" cellpadding="8" cellspacing="0">
    <#if skuName??>
    <tr><td><b>${skuName}</b></td></tr>
    </#if>
    <#if price??>
    <tr><td>&#165;${price?string("0.00")}</td></tr>
    </#if>
    <tr><td>${discount!}</td></tr>
    <tr><td>${storeName!}</td></tr>
    <tr><td>${storeAddress!}</td></tr>
    <tr><td><img src="${shareUrl!}" width="200" height="200"></td></tr>
</table>
</body>
</html>
