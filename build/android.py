"""Links the app's Android resources for a plain Maven build (no Gradle, no Android SDK).

Unpacks every AAR on the class path (classes into target/classes, or target/test-classes for
test-only ones), patches the libraries' resources so that Debian's aapt (v1) accepts them, links
them with the app's res against Debian's framework-res.apk, writes R for the app and for each
library package, and the class-path file through which Robolectric finds the linked resources.
Usage: python3 build/android.py <basedir>
"""
import os, re, subprocess, sys, zipfile

APP = 'com.lanbenia.calendar.france.g01'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
base = sys.argv[1]
target = os.path.join(base, 'target')
out = os.path.join(target, 'android')
gen = os.path.join(target, 'generated-sources', 'r')


def aars(name):
    with open(os.path.join(target, name)) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p.endswith('.aar')]


main_aars, all_aars = aars('aars-main.txt'), aars('aars-all.txt')
framework_attrs = set(re.findall(r'android:attr/(\w+):', subprocess.run(
    ['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True, check=True).stdout))


def unpack_classes(zf, dest):
    """Copies a jar's classes into dest; a class already there (earlier on the class path) wins."""
    for info in zf.infolist():
        path = os.path.join(dest, info.filename)
        if info.filename.endswith('.class') and not os.path.exists(path):
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(zf.read(info))


def unknown_android_attr(match):
    return match.group(1) not in framework_attrs


def patch_values(text):
    text = re.sub(r'<id name=("[^"]*")\s*/>', r'<item type="id" name=\1/>', text)
    text = re.sub(r'<id name=("[^"]*")\s*>\s*</id>', r'<item type="id" name=\1/>', text)
    text = re.sub(r'(<attr name="android:[^"]*")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]*")', r'<attr \1', text)
    text = re.sub(r'<dimen name=("[^"]*")>([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name=\1>\2</item>', text)
    # Framework attributes newer than API 29: a styleable's entry becomes a local attr, style items go.
    text = re.sub(r'<item name="android:(\w+)">[^<]*</item>',
                  lambda m: '' if unknown_android_attr(m) else m.group(0), text)

    def styleable(m):
        body = m.group(0)
        local = set(re.findall(r'<attr name="(\w+)"', body))
        return re.sub(r'<attr name="android:(\w+)"\s*/>', lambda a: a.group(0) if not unknown_android_attr(a)
                      else ('' if a.group(1) in local else '<attr name="%s"/>' % a.group(1)), body)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)


def patch_xml(text):
    text = re.sub(r'"@id/', '"@+id/', text)
    return re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if unknown_android_attr(m) else m.group(0), text)


def unpack(aar, classes_dir):
    name = os.path.basename(aar)[:-4]
    res_dir = os.path.join(out, 'res', name)
    with zipfile.ZipFile(aar) as zf:
        for entry in [n for n in zf.namelist() if n == 'classes.jar' or re.match(r'libs/.*\.jar$', n)]:
            with zf.open(entry) as jar, zipfile.ZipFile(jar) as jzf:
                unpack_classes(jzf, classes_dir)
        package = re.search(r'package="([^"]+)"', zf.read('AndroidManifest.xml').decode()).group(1)
        r_txt = zf.read('R.txt').decode() if 'R.txt' in zf.namelist() else ''
        for entry in zf.namelist():
            m = re.match(r'res/([^/]+)/([^/]+)$', entry)
            if not m or re.search(r'-v(\d+)', m.group(1)) and int(re.search(r'-v(\d+)', m.group(1)).group(1)) > 29:
                continue
            data = zf.read(entry)
            if entry.endswith('.xml'):
                text = data.decode('utf-8')
                data = (patch_values(text) if m.group(1).startswith('values') else patch_xml(text)).encode('utf-8')
            path = os.path.join(res_dir, m.group(1), m.group(2))
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(data)
    return res_dir, package, r_txt


def symbols(r_txt):
    """R.txt lines as {(type, name): value}."""
    table = {}
    for line in r_txt.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def library_r(package, r_txt, app_symbols):
    """A library's R: each type extends the app's, and names the app lacks are mapped or given their own value."""
    lib = symbols(r_txt)
    types = sorted({t for t, _ in lib})
    lines = ['package %s;' % package, '', 'public final class R {']
    for t in types:
        if not any(k[0] == t for k in app_symbols):
            continue
        lines.append('  public static class %s extends %s.R.%s {' % (t, APP, t))
        for (lt, name), (kind, value) in sorted(lib.items()):
            if lt != t or (t, name) in app_symbols:
                continue
            alias = name.replace('_android_', '_')
            if (t, alias) in app_symbols:
                lines.append('    public static %s %s = %s;' % (kind, name, alias))
            elif kind == 'int[]':
                lines.append('    public static int[] %s = new int[0];' % name)
            else:
                lines.append('    public static int %s = 0;' % name)
        lines.append('  }')
    lines.append('}')
    path = os.path.join(gen, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('\n'.join(lines) + '\n')


def main():
    os.makedirs(out, exist_ok=True)
    libraries = []
    for aar in all_aars:
        if aar in main_aars:
            libraries.append(unpack(aar, os.path.join(target, 'classes')))
        else:
            unpack(aar, os.path.join(target, 'test-classes'))
    manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK,
           '-J', gen, '-F', os.path.join(out, 'resources.ap_'), '--output-text-symbols', out,
           '-S', os.path.join(base, 'src', 'main', 'res')]
    for res_dir, _, _ in libraries:
        if os.path.isdir(res_dir):
            cmd += ['-S', res_dir]
    assets = os.path.join(base, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    os.makedirs(gen, exist_ok=True)
    subprocess.run(cmd, check=True)
    app_r = os.path.join(gen, *APP.split('.'), 'R.java')
    with open(app_r) as f:
        text = f.read()
    with open(app_r, 'w') as f:
        f.write(text.replace('public static final class', 'public static class'))
    with open(os.path.join(out, 'R.txt')) as f:
        app_symbols = symbols(f.read())
    packages = {}
    for _, package, r_txt in libraries:
        packages[package] = packages.get(package, '') + r_txt + '\n'
    for package, r_txt in packages.items():
        if r_txt.strip() and package != APP:
            library_r(package, r_txt, app_symbols)
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (manifest, os.path.join(out, 'resources.ap_'), APP))


main()
