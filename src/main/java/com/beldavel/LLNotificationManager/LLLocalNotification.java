package com.beldavel.LLNotificationManager;

import java.util.Date;

/**
 * Создает объект локального пуша
 */
public class LLLocalNotification {
    // Id пуша, вычисляется из внешнего ключа
    private int _id;
    // Заголовок пуша
    private String _title;
    // Текст пуша
    private String _text;
    // Дата, когда сработает пуш
    private Date _date;
    // Внешний ключ, который используется для создания id и идентификации пуша
    private String _externalId;

    /// Создает объект локального пуша
    ///
    /// - parameters:
    ///   - externalId: внешний идентификатор пуша
    ///   - title: заголовок пуша
    ///   - text: текст пуша
    ///   - date: дата срабатывания пуша
    LLLocalNotification(String externalId, String title, String text, Date date) {
        _externalId = externalId;
        _title = title;
        _text = text;
        _date = date;

        // The id is the String hash of the external key, so the same key gives the same id on
        // every run, but different keys can still share one id. A null key throws
        // NullPointerException here.
        _id = externalId.hashCode();
    }

    /// Возращает дату срабатывания пуша
    public Date getDate() {
        return _date;
    }

    /// Возращает внешний идентификатор пуша
    public String getExternalId() {
        return _externalId;
    }

    /// - returns: Возращает внутренний идентификатор пуша
    public int getId() {
        return _id;
    }

    /// Возращает текст пуша
    public String getText() {
        return _text;
    }

    /// Возращает заголовок пуша
    public String getTitle() {
        return _title;
    }

    /// - parameter date: дата срабатывания пуша
    public void setDate(Date date) {
        _date = date;
    }

    /// - parameter externalId: внешний идентификатор пуша
    public void setExternalId(String externalId) {
        _externalId = externalId;

        // Recomputed so the id always matches the current key. A null key throws before _id
        // changes, but _externalId has already been set to null by then.
        _id = externalId.hashCode();
    }

    /// - parameter text: текст пуша
    public void setText(String text) {
        _text = text;
    }

    /// - parameter title: заголовок пуша
    public void setTitle(String title) {
        _title = title;
    }
}
