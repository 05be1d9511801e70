package com.meldelix.chess;

class DecryptedResponseTask extends TaskParameters {
    final DecryptedResponseRequest parent;

    DecryptedResponseTask(DecryptedResponseRequest parent)
    {
        super(parent);
        this.parent = parent;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl()
    {
        String skuId = WFApplication.getSkuName(parent.context);
        return WFApplication.buildWebUrl(parent.context, skuId);
    }

    @Override
    public ResponseType getResponseType()
    {
        return ResponseType.JSON;
    }

    @Override
    public ResponseType getBodyType()
    {
        return ResponseType.None;
    }

    @Override
    public String getBody()
    {
        return null;
    }
}
