/*
 * Uploads one or more local image files to a file server and turns the server's reply into
 * structured results. It also requests the upload tokens used for boards and profile images.
 * uploadImageFile builds one multipart part per path and posts them with an optional progress
 * listener. An inline parser then handles the reply: for XML replies it extracts the item entries,
 * and in every case it records each local image's pixel bounds. FileUploadResultDetail serializes
 * one uploaded item, with caller-supplied width and height, into a JSON string whose thumbnail
 * link comes from convertThumbnailUrl.
 */
package com.sybenex.sdk.community.board.api;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.ne.api.NeWork;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApiWork;
import com.sybenex.sdk.community.board.api.ne.Nc2NeFileFormData;
import com.sybenex.sdk.community.board.api.ne.Nc2NeProgressListener;
import com.sybenex.sdk.community.board.api.ne.Nc2NeRequest;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.utils.CLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Nc2FileServer extends Nc2Api {
    /**
     * Defaults to an XML reply and no progress listener.
     */
    public static FileUploadResult uploadImageFile( String uploadUrl, String ... imagePath ){
        return uploadImageFile( uploadUrl, false, imagePath );
    }

    public static FileUploadResult uploadImageFile( String uploadUrl, boolean isJson, String ... imagePath ){
        return uploadImageFile( uploadUrl, isJson, null, imagePath );
    }

    public static FileUploadResult uploadImageFile(String uploadUrl, boolean isJson, Nc2NeProgressListener progressListener, final String ... imagePath ) {
        // A null or empty path list returns null without making any request.
        if( imagePath == null || imagePath.length == 0 )
            return null;

        List<Nc2NeFileFormData>  fileFormDataList = new ArrayList<>(imagePath.length);

        for( String path : imagePath){
            // The extension defaults to jpg and is replaced only when the file name has a dot that
            // is not its last character. For example, "photo.png" gives image/png, both "photo"
            // and "photo." give image/jpg, and "a.tar.gz" gives image/gz.
            String ext = "jpg";

            try{
                String name = new File(path).getName();
                if( name.lastIndexOf('.') >= 0 && name.lastIndexOf('.') < name.length() - 1 )
                    ext = name.substring(name.lastIndexOf('.') + 1);
            }catch( Exception e ){
                // A failure while reading the name is only logged, and the part is still added
                // with the jpg default.
                CLog.e( e );
            }

            // Every file is sent under the same form field name, attachment.
            fileFormDataList.add( new Nc2NeFileFormData("attachment", path, MediaType.parse(String.format("image/%s", ext))) );
        }

        // The parts and the listener, which may be null, are attached to the request under fixed
        // keys.
        Map<String, Object> extras = new HashMap<>();
        extras.put("file_form_data", fileFormDataList );
        extras.put("progress_listener", progressListener);

        Nc2NeRequest.JBuilder<FileUploadResult> builder = new Nc2NeRequest.JBuilder<>(FileUploadResult.class);
        // The query flag selects the reply format. Either ?json=true or ?xml=true is appended
        // directly, so uploadUrl must not already carry a query string.
        Nc2NeRequest<FileUploadResult> request = builder.baseUrl(uploadUrl + (isJson ? "?json=true" : "?xml=true")).httpMethod("POST").extras(extras).build();

        Nc2NeApiWork<FileUploadResult> work = new Nc2NeApiWork<>( request, new Nc2Parser() {
            @Override
            public <T> T parse(Class<T> tClass, String body) {
                FileUploadResult fileUploadResult = new FileUploadResult();

                // The raw body is kept for both formats, but only XML replies are parsed here. A
                // JSON upload therefore leaves the detail list unset until getDetails is called.
                fileUploadResult.uploadResult = body;

                try {
                    if (!isJson) fileUploadResult.parseResult();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                    return null;
                } catch (SAXException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                for( String path : imagePath ){
                    File file = new File(path);

                    BitmapFactory.Options option = new BitmapFactory.Options();
                    // Decoding bounds only fills the option's size fields without loading pixel
                    // data into memory.
                    option.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, option);

                    // Entries are keyed by bare file name, so when two paths in different folders
                    // share a name, only the last one's options remain.
                    fileUploadResult.sizeMap.put(file.getName(), option);
                }

                return (T)fileUploadResult;
            }
        } );


        // The caller receives the parsed FileUploadResult, or the parser's null, from the result
        // of the file-upload request.
        return Ne.Companion.get().requestFileUpload( work ).result;
    }

    public static String convertThumbnailUrl(ThumbnailSize thumbSize, String originalUrl) {
        return originalUrl.replaceFirst("[0-9a-zA-Z]*download[0-9a-zA-Z]*", thumbSize.value);
    }

    public static class Token {
        public String tokenId;
        public String uploadUrl;

        public Token(String tokenId, String uploadUrl) {
            this.tokenId = tokenId;
            this.uploadUrl = uploadUrl;
        }

        public String toString() {
            return "Token{tokenId='" + this.tokenId + "', uploadUrl='" + this.uploadUrl + "'}";
        }

        public static class Board {
            public static Nc2ApiResponse<Token> get(String boardAlias, Nc2ApiCallback<Token> callback) {
                return get( null, boardAlias, callback);
            }

            public static Nc2ApiResponse<Token> get(String serviceAlias, String boardAlias, Nc2ApiCallback<Token> callback) {
                // An empty or null serviceAlias falls back to the app id or service alias supplied
                // by CommunityBoard.
                NeWork work = makeWork(Api.FileServerTokenBoard, callback,
                        "service_alias", TextUtils.isEmpty(serviceAlias) ? CommunityBoard.getAppIdOrServiceAlias() : serviceAlias,
                        "board_alias", boardAlias);
                return execute(work, callback!=null);
            }

            public static Nc2ApiResponse<Token> get(String boardAlias) {
                return get(boardAlias, null);
            }
        }

        public static class ProfileImage {
            public static Nc2ApiResponse<Token> get(Nc2ApiCallback<Token> callback) {
                // The profile-image token request carries no parameters of its own.
                NeWork work = makeWork(Api.FileServerTokenProfileImage, callback);
                return execute(work, callback != null);
            }

            public static Nc2ApiResponse<Token> get() {
                return get(null);
            }
        }
    }

    /**
     * Holds the raw upload reply, the decoded bounds of each local file keyed by file name, and
     * the list of parsed items.
     */
    public static class FileUploadResult{
        public String uploadResult;
        public Map<String,BitmapFactory.Options> sizeMap = new HashMap<>();
        private List<FileUploadResultDetail> brief;

        /**
         * Re-parses uploadResult on every call and rebuilds the list. Parse failures are only
         * printed. Because parseResult replaces the list with an empty one before it starts
         * parsing, a failed parse returns an empty list rather than null or a stale list.
         */
        public List<FileUploadResultDetail> getDetails(){
            try {
                parseResult();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return brief;
        }

        void parseResult() throws ParserConfigurationException,
                SAXException, IOException {

            brief = new ArrayList<>();

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputStream inputStream = new ByteArrayInputStream(uploadResult.getBytes("utf-8"));
            Document doc = builder.parse(inputStream);

            // Collects item elements at any depth. Each item yields one detail even when none of
            // its children match, so missing fields keep their defaults.
            NodeList itemNodeList = doc.getElementsByTagName("item");
            for( int i = 0; i < itemNodeList.getLength(); i++ ){
                Node itemNode = itemNodeList.item(i);
                NodeList childList = itemNode.getChildNodes();

                FileUploadResultDetail detail = new FileUploadResultDetail();

                for( int j = 0; j < childList.getLength(); j++ ){
                    Node childNode = childList.item(j);

                    // Only direct children are examined, and names must match exactly, so a child
                    // named "ID" is ignored.
                    if( childNode.getNodeName().equals( "id" ) ){
                        detail.id = childNode.getTextContent();
                    }else if( childNode.getNodeName().equals( "name" ) ) {
                        detail.name = childNode.getTextContent();
                    }else if( childNode.getNodeName().equals( "url" ) ) {
                        detail.url = childNode.getTextContent();
                    }else if( childNode.getNodeName().equals( "tempuploadurl" ) ) {
                        detail.tempUploadUrl = childNode.getTextContent();
                    }else if( childNode.getNodeName().equals( "size" ) ) {
                        // Empty text maps to 0. Non-numeric text throws NumberFormatException,
                        // which is not among the declared exceptions and propagates to the caller.
                        detail.size = TextUtils.isEmpty(childNode.getTextContent() ) ? 0 : Long.parseLong( childNode.getTextContent() );
                    }else if( childNode.getNodeName().equals( "successed" ) ) {
                        // parseBoolean returns true only for "true" in any letter case; any other
                        // text, such as "1", gives false.
                        detail.successed = TextUtils.isEmpty(childNode.getTextContent() ) ? false : Boolean.parseBoolean( childNode.getTextContent() );
                    }else if( childNode.getNodeName().equals( "type" ) ) {
                        detail.type = TextUtils.isEmpty(childNode.getTextContent() ) ? 0 : Integer.parseInt( childNode.getTextContent() );
                    }
                }

                brief.add(detail);
            }
        }
    }

    /**
     * One parsed item. _width and _height are never filled by parsing and stay 0 until the setters
     * are called.
     */
    public static class FileUploadResultDetail{
        public String id ,name, url, tempUploadUrl;
        public long size;
        public boolean successed;
        public int type;
        public int _width, _height;

        public void setWidth( int width ){
            _width = width;
        }

        public void setHeight( int height ){
            _height = height;
        }

        /**
         * Produces a JSON object holding width, height, the URL-encoded download url and the
         * URL-encoded LARGE thumbnail url. JSON and encoding errors are logged and yield null. url
         * must be set, because it is both encoded and passed to convertThumbnailUrl.
         */
        public String toJsonParameter(){
            String jsonStr;

            try{
                JSONObject json = new JSONObject();
                json.put( "width", _width );
                json.put( "height", _height );
                json.put( "downloadurl",  URLEncoder.encode(url, "UTF-8" ));
                json.put( "thumbnailurl",  URLEncoder.encode(convertThumbnailUrl(ThumbnailSize.LARGE, url),  "UTF-8" ));
                jsonStr = json.toString();
            }catch ( JSONException e ){
                CLog.e( e );
                return null;
            }catch (UnsupportedEncodingException e) {
                CLog.e( e );
                return null;
            }

            return jsonStr;
        }

        public String toString() {
            return "FileUploadResultDetail{id='" + this.id + "', name='" + this.name + "', url='" + this.url + "', tempUploadUrl='" + this.tempUploadUrl + "', size=" + this.size + ", successed=" + this.successed + ", type=" + this.type + "}";
        }
    }

    /**
     * Each constant's value is the path segment that convertThumbnailUrl puts in place of the
     * download segment.
     */
    public enum ThumbnailSize {
        NORMAL("download_thumbnail"),
        LARGE("download_thumblarge"),
        MOBILE("download_mobile");

        String value;
        private ThumbnailSize(String value) {
            this.value = value;
        }
    }
}
